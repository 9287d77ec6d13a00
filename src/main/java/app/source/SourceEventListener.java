/*
 * One call per event, giving the source index, the period (which may be null) and the event data.
 */
package app.source;

import app.events.EventData;

/** Hears events of a media source. */
public interface SourceEventListener {

    void onEvent(int index, PeriodId periodId, EventData data);
}
