package app.player;

import app.media.PlaybackHandle;

/** A player's state as the analytics side reads it. */
public class SimplePlayer implements PlaybackHandle {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    public Object currentPeriodUid;

    public int state = STATE_IDLE;

    @Override
    public Object getCurrentPeriodUid() {
        return currentPeriodUid;
    }

    public int getState() {
        return state;
    }
}
