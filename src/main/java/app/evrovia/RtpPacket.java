/*
 * Holds the fields of one RTP packet, copied from an RtpPacketBuilder, and treats them as a value.
 * equals and hashCode look only at payload type, sequence number, marker, timestamp and SSRC. Two
 * packets with the same header but different payloads are therefore equal.
 */
package app.evrovia;

import app.io.IoUtils;

import java.util.Locale;

public final class RtpPacket {

    public static final byte[] emptyBytes = new byte[0];

    public final boolean marker;

    public final byte payloadType;

    public final int sequenceNumber;

    public final int ssrc;

    public final long timestamp;

    public final byte[] payload;

    public RtpPacket(RtpPacketBuilder builder) {
        this.marker = builder.marker;
        this.payloadType = builder.payloadType;
        this.sequenceNumber = builder.sequenceNumber;
        this.timestamp = builder.timestamp;
        this.ssrc = builder.ssrc;
        this.payload = builder.payload;
    }

    /**
     * Returns one byte more than the MTU, rounded by IoUtils.roundUp.
     */
    public static int bufferSize(int mtu) {
        return IoUtils.roundUp(mtu + 1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RtpPacket rtpPacket = (RtpPacket) obj;
        return this.payloadType == rtpPacket.payloadType && this.sequenceNumber == rtpPacket.sequenceNumber && this.marker == rtpPacket.marker && this.timestamp == rtpPacket.timestamp && this.ssrc == rtpPacket.ssrc;
    }

    @Override
    public final int hashCode() {
        // Folds the header fields with multiplier 31, starting from 527. For example, payload type
        // 96, sequence 1, marker false, timestamp 0 and SSRC 0 give 575,383,374.
        int hash = (((((((527 + this.payloadType) * 31) + this.sequenceNumber) * 31) + (this.marker ? 1 : 0)) * 31) + ((int) (this.timestamp ^ (this.timestamp >>> 32)))) * 31;
        int ssrcValue = this.ssrc;
        return hash + ssrcValue;
    }

    @Override
    public final String toString() {
        Object[] objArr = {Byte.valueOf(this.payloadType), Integer.valueOf(this.sequenceNumber), Long.valueOf(this.timestamp), Integer.valueOf(this.ssrc), Boolean.valueOf(this.marker)};
        // The SSRC is printed in hexadecimal; the other numbers are printed in decimal.
        return String.format(Locale.US, "RtpPacket(payloadType=%d, seq=%d, timestamp=%d, ssrc=%x, marker=%b)", objArr);
    }
}
