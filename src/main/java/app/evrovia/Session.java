/*
 * Owns one ChannelRegistry for its whole life; the map inside that registry is mutable.
 */
package app.evrovia;

/** A streaming session and the channel listeners registered with it. */
public final class Session {

    public final ChannelRegistry channels = new ChannelRegistry();
}
