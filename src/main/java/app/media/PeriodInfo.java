package app.media;

/** Filled by PeriodTracker.findCurrent: the index in the period list of the period found, -1 for none. */
public final class PeriodInfo {

    public int index = -1;
}
