package app.media;

/** Scratch passed to PeriodTracker.findCurrent. */
public final class PeriodInfo {
}
