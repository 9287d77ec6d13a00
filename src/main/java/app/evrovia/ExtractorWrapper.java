/*
 * Turns a byte stream of length-prefixed RTP packets into RtpPacket objects. read pulls the 2-byte
 * length and then the body through DataSourceInputStream.readFully. parse decodes the header into
 * an RtpPacketBuilder, and the packet goes to the callback set by init; before init, packets are
 * parsed and then dropped. seek only records its arguments and bumps the count.
 */
package app.evrovia;

import app.common.LoadCallback;
import app.datasource.SourceException;
import app.extractor.DataSourceInputStream;
import app.extractor.ReadPosition;
import app.media.MediaParseException;

/**
 * Reads RTP packets framed as on a stream transport (each packet after a 2-byte big-endian
 * length) and hands each one to the load callback with the track id.
 */
public final class ExtractorWrapper {

    public final int trackId;

    public LoadCallback callback;

    /** Number of seeks applied, and the arguments of the last one. */
    public int seekCount;

    public long seekPositionUs;

    public long seekTimeUs;

    public ExtractorWrapper(String format, int trackId) {
        this.trackId = trackId;
    }

    public void init(LoadCallback callback) {
        this.callback = callback;
    }

    public void seek(long positionUs, long seekUs) {
        seekCount++;
        seekPositionUs = positionUs;
        seekTimeUs = seekUs;
    }

    /** Reads one packet; returns 0 after a packet and -1 at end of input. */
    public int read(DataSourceInputStream input, ReadPosition position) throws SourceException, MediaParseException {
        byte[] length = new byte[2];
        // A result of 0 bytes is a clean end between packets; 1 byte means the stream ended inside
        // the length prefix.
        int got = input.readFully(length, 0, 2);
        if (got == 0) {
            return -1;
        }
        if (got < 2) {
            throw new MediaParseException("input ended inside a packet length");
        }
        // Unsigned big-endian length: bytes 0x01 0x2C give a 300-byte packet, and the largest
        // possible packet is 65535 bytes.
        byte[] packet = new byte[((length[0] & 0xff) << 8) | (length[1] & 0xff)];
        if (input.readFully(packet, 0, packet.length) < packet.length) {
            throw new MediaParseException("input ended inside a packet");
        }
        RtpPacket rtpPacket = parse(packet);
        if (callback != null) {
            callback.onPacket(trackId, rtpPacket);
        }
        return 0;
    }

    /** Parses an RTP packet (RFC 3550): fixed header, CSRCs and extension skipped, padding dropped. */
    static RtpPacket parse(byte[] data) throws MediaParseException {
        // The top two bits of the first byte must be 10, so 0x80 passes and 0x40 (version 1)
        // fails. 12 bytes is the size of the fixed header.
        if (data.length < 12 || (data[0] & 0xc0) != 0x80) {
            throw new MediaParseException("not an RTP version 2 packet");
        }
        RtpPacketBuilder builder = new RtpPacketBuilder();
        builder.marker = (data[1] & 0x80) != 0;
        builder.payloadType = (byte) (data[1] & 0x7f);
        builder.sequenceNumber = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
        // Widened to long so that a timestamp of 2^31 or more stays positive. The ssrc below keeps
        // the raw 32 bits in an int and can be negative.
        builder.timestamp = ((long) (data[4] & 0xff) << 24) | ((data[5] & 0xff) << 16) | ((data[6] & 0xff) << 8) | (data[7] & 0xff);
        builder.ssrc = ((data[8] & 0xff) << 24) | ((data[9] & 0xff) << 16) | ((data[10] & 0xff) << 8) | (data[11] & 0xff);
        // The low 4 bits count the 4-byte CSRC entries: a first byte of 0x82 gives an offset of 12
        // + 8 = 20.
        int offset = 12 + 4 * (data[0] & 0x0f);
        if ((data[0] & 0x10) != 0) {
            if (offset + 4 > data.length) {
                throw new MediaParseException("RTP header extension cut short");
            }
            // The extension is a 4-byte header plus a 16-bit count of 32-bit words, so a count of
            // 2 adds 12 bytes. The offset can pass the end of the packet; the check below catches
            // that.
            offset += 4 + 4 * (((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff));
        }
        int end = data.length;
        if ((data[0] & 0x20) != 0) {
            // The last byte holds the padding length. A value larger than the packet makes end
            // negative, which the offset check rejects.
            end -= data[data.length - 1] & 0xff;
        }
        if (offset > end) {
            throw new MediaParseException("RTP header longer than the packet");
        }
        builder.payload = java.util.Arrays.copyOfRange(data, offset, end);
        return builder.build();
    }
}
