/*
 * Holds the AnalyticsCollector given at construction in a final field, for the player's inner part
 * to report to.
 */
package app.player;

import app.analytics.AnalyticsCollector;

/** The player's inner part that reports to the analytics collector. */
public final class PlayerCore {

    public final AnalyticsCollector analyticsCollector;

    public PlayerCore(AnalyticsCollector analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
    }
}
