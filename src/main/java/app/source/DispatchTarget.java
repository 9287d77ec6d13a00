/*
 * Immutable pair of a source index and a PeriodId, matching the first two arguments of
 * SourceEventListener.onEvent.
 */
package app.source;

/** Where a source event goes: the source's index and the period it concerns (null for none). */
public final class DispatchTarget {

    public final int index;

    public final PeriodId periodId;

    public DispatchTarget(int index, PeriodId periodId) {
        this.index = index;
        this.periodId = periodId;
    }
}
