/*
 * Holds the queue of periods, which starts as an empty FixedList, plus first, last and current
 * entries that callers keep in step. findCurrent looks up the player's period in the list.
 */
package app.tracking;

import app.collect.FixedList;
import app.collect.ListBuilder;
import app.media.PeriodInfo;
import app.media.PlaybackHandle;
import app.source.PeriodId;

/** The player's queue of periods: the list, its first and last entries and the one playing. */
public final class PeriodTracker {

    public FixedList periods = FixedList.copyOf(new ListBuilder().build());

    public PeriodId firstPeriod;

    public PeriodId lastPeriod;

    public PeriodId currentPeriod;

    /** Scratch passed to findCurrent. */
    public final PeriodInfo periodInfo = new PeriodInfo();

    /**
     * The period of periods whose uid the player is playing; first when the player plays nothing
     * yet; null when the player's period is not in the list.
     */
    public static PeriodId findCurrent(PlaybackHandle player, FixedList periods, PeriodId first, PeriodInfo info) {
        Object uid = player.getCurrentPeriodUid();
        if (uid == null) {
            return first;
        }
        // Linear scan by uid equals, where the first match wins. With an empty list, any non-null
        // uid gives null.
        for (int i = 0; i < periods.size(); i++) {
            PeriodId period = (PeriodId) periods.get(i);
            if (uid.equals(period.uid)) {
                return period;
            }
        }
        return null;
    }

    public void refresh(int playerState) {}
}
