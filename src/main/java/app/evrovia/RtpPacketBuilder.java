/*
 * parse sets these fields one by one. payload starts as RtpPacket.emptyBytes, so a packet built
 * without a payload never holds null.
 */
package app.evrovia;

/** Mutable RTP header fields and payload, turned into an RtpPacket by build(). */
public final class RtpPacketBuilder {

    public boolean marker;

    public byte payloadType;

    public int sequenceNumber;

    public long timestamp;

    public int ssrc;

    public byte[] payload = RtpPacket.emptyBytes;

    public RtpPacket build() {
        return new RtpPacket(this);
    }
}
