/*
 * Holds the player handle that analytics reads from, together with a PeriodTracker that is created
 * with the collector and kept for its whole life.
 */
package app.analytics;

import app.media.PlaybackHandle;
import app.tracking.PeriodTracker;

/** Collects playback analytics for one player and tracks its queue of periods. */
public final class AnalyticsCollector {

    public PlaybackHandle player;

    public final PeriodTracker periodTracker = new PeriodTracker();

    public AnalyticsCollector(PlaybackHandle player) {
        this.player = player;
    }
}
