/*
 * PeriodTracker.findCurrent matches periods by calling equals on this uid.
 */
package app.source;

/** Names one media period by the uid of the period it plays. */
public final class PeriodId {

    public final Object uid;

    public PeriodId(Object uid) {
        this.uid = uid;
    }
}
