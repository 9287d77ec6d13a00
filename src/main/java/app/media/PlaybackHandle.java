package app.media;

/** The player as the analytics side sees it. */
public interface PlaybackHandle {

    /** Uid of the period being played, or null when nothing plays yet. */
    Object getCurrentPeriodUid();
}
