/*
 * Immutable holder of the TrackState that a load reports to.
 */
package app.evrovia;

/** What a MediaLoader loads for: the track state its channel-open update goes to. */
public final class LoadSpec {

    public final TrackState trackState;

    public LoadSpec(TrackState trackState) {
        this.trackState = trackState;
    }
}
