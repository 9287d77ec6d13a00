/*
 * Tests MediaLoader reading RTP packets from a byte stream: cancelling after the first packet and
 * loading again, a full load that closes its data source, and a failure to open. Each packet is
 * framed by a two-byte length and a 12-byte RTP header, and the test idles the main looper before
 * checking owner and session state.
 */
package app.evrovia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.datasource.SourceException;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {
    final ByteArrayOutputStream o = new ByteArrayOutputStream();
    final List<RtpPacket> got = new ArrayList<>();
    final Owner owner = new Owner(new Session());
    final TrackState ts = new TrackState(owner);
    final DataSource[] ds = new DataSource[1];
    MediaLoader ml;

    void pkt(int seq, int m, String p) {
        byte[] b = p.getBytes();
        // The length is 12 + payload, followed by the version byte 0x80, the marker bit over
        // payload type 96, sequence seq, timestamp 9 and SSRC 0xabc.
        o.write(new byte[] {0, (byte) (12 + b.length), (byte) 0x80, (byte) (m << 7 | 96), 0, (byte) seq, 0, 0, 0, 9, 0, 0, 10, (byte) 0xbc}, 0, 14);
        o.write(b, 0, b.length);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MediaLoader loader(ChannelListener l, boolean close) {
        pkt(1, 1, "ab");
        pkt(2, 0, "");
        pkt(3, 0, "xyz");
        // A second packet with sequence 3 but payload q; the assertions show it equals the first
        // sequence-3 packet and hashes alike.
        pkt(3, 0, "q");
        return ml = new MediaLoader(7, new MediaTrack("L16/8000"), new LoadSpec(ts), (id, p) -> {
            // With a listener, the first delivered packet cancels the load, which is how the
            // resume path is reached.
            if (got.add(p) && got.size() == 1 && l != null) ml.cancelLoad();
        }, id -> {
            assertEquals(7, id);
            return ds[0] = new DataSource(4, "desc", new ByteArrayInputStream(o.toByteArray()), l, close);
        });
    }

    @Test
    public void cancelKeepsChannelAndResumes() throws Exception {
        ChannelListener l = new ChannelListener() {};
        var m = loader(l, false);
        m.pendingSeekUs = 5000;
        m.positionUs = 100;
        m.load();
        idle();
        // After the cancelled load there is one packet, the descriptor and channel listener 4 are
        // registered in the session, and channelsRegistered is set.
        assertEquals(List.of(1, "desc", l, true), List.of(got.size(), ts.descriptor, owner.session.channels.listeners.get(4), owner.channelsRegistered));
        m.load();
        idle();
        ExtractorWrapper x = m.extractor;
        // The second load delivers the other three packets, seeks the extractor once with
        // pendingSeekUs 5000 and positionUs 100, and leaves the source open because close was
        // false.
        assertEquals(List.of(4, 1, 1, 5000L, 100L, false), List.of(got.size(), owner.readyTracks, x.seekCount, x.seekTimeUs, x.seekPositionUs, ds[0].closed));

        RtpPacket a = got.get(0), b = got.get(2);
        assertArrayEquals("ab".getBytes(), a.payload);
        assertEquals("RtpPacket(payloadType=96, seq=1, timestamp=9, ssrc=abc, marker=true)", a.toString());
        assertEquals(b, got.get(3));
        assertEquals(b.hashCode(), got.get(3).hashCode());
        assertNotEquals(a, b);
        assertEquals(2048, RtpPacket.bufferSize(1024));
    }

    @Test
    public void fullLoadClosesChannelThatAsks() throws Exception {
        var m = loader(null, true);
        m.load();
        assertEquals(4, got.size());
        // With close true, the loader closes the data source after the full read and clears its
        // dataSource field.
        assertTrue(ds[0].closed);
        assertNull(m.dataSource);
        idle();
        assertEquals(1, owner.readyTracks);
        assertTrue(owner.session.channels.listeners.isEmpty());
    }

    @Test
    public void openErrorReachesCaller() {
        SourceException e = new SourceException("refused");
        ml = new MediaLoader(7, null, null, null, id -> {
            throw e;
        });
        // The factory's exception reaches load's caller as the same instance, unwrapped.
        assertSame(e, assertThrows(SourceException.class, ml::load));
    }
}
