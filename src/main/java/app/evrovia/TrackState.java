/*
 * Ties a track to its shared Owner, fixed at construction; only descriptor changes afterwards.
 */
package app.evrovia;

/** One track of an owner; descriptor is set once its channel is open. */
public final class TrackState {

    public final Owner owner;

    /** Descriptor of the channel the track loads from; null until the channel is open. */
    public String descriptor;

    public TrackState(Owner owner) {
        this.owner = owner;
    }
}
