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

    /** Scratch filled by findCurrent. */
    public final PeriodInfo periodInfo = new PeriodInfo();

    /** Player state seen by the last refresh. */
    public int playerState;

    /**
     * The period of periods whose uid the player is playing, with its index put in info; first
     * when the player plays nothing yet; null when the player's period is not in the list.
     */
    public static PeriodId findCurrent(PlaybackHandle player, FixedList periods, PeriodId first, PeriodInfo info) {
        Object uid = player.getCurrentPeriodUid();
        if (uid == null) {
            info.index = first == null ? -1 : periods.indexOf(first);
            return first;
        }
        for (int i = 0; i < periods.size(); i++) {
            PeriodId period = (PeriodId) periods.get(i);
            if (uid.equals(period.uid)) {
                info.index = i;
                return period;
            }
        }
        info.index = -1;
        return null;
    }

    public void refresh(int playerState) {
        this.playerState = playerState;
    }
}
