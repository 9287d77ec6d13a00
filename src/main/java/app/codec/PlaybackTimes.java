package app.codec;

import com.google.android.gms.internal.ads.so;

/** Record of three time values with an associated {@link so} instance. */
public final class PlaybackTimes {

    /** Instance with all times unset; -9223372036854775807L marks an unset time. */
    public static final PlaybackTimes UNSET =
            new PlaybackTimes(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L);

    /**
     * Any of the three times may hold the unset marker rather than zero.
     */
    public final long startTime;
    public final long endTime;
    public final long duration;
    public final so timer;
    /** Creates an instance with the given times. */
    public PlaybackTimes(long startTime, long endTime, long duration) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        // Every instance, including UNSET, gets its own so built with argument 1.
        this.timer = new so(1);
    }

}
