/*
 * Mutable player state behind PlaybackHandle: currentPeriodUid starts as null, meaning nothing
 * plays yet, and state starts at STATE_IDLE.
 */
package app.player;

import app.media.PlaybackHandle;

/** A player's state as the analytics side reads it. */
public class SimplePlayer implements PlaybackHandle {

    public static final int STATE_IDLE = 1;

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
