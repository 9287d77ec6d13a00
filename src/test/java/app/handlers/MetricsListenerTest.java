/*
 * Tests an h_2 built on a PlaybackSession whose metrics manager is backed by a dynamic proxy, so
 * each metrics object the session reports is captured in ev. Tests drive h_2 through
 * DispatchHandler: b dispatches a player state together with a set of integer keys, and inv
 * dispatches a format change with a role and a reason. The captured TrackChangeEvent,
 * NetworkEvent, PlaybackStateEvent, PlaybackErrorEvent and PlaybackMetrics objects are then
 * checked in order.
 */
package app.handlers;

import android.content.Context;
import android.media.MediaDrm;
import android.media.metrics.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import j0.*;
import java.lang.reflect.Proxy;
import java.net.UnknownHostException;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;
import q0.E_2;
import r0.a_2;
import r0.h_2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MetricsListenerTest {
    /**
     * tl maps "p" to 5000, which comes back as getMediaDurationMillis in reportsSession.
     */
    List<Object> ev = new ArrayList<>();
    Map<Object, Long> tl = new HashMap<>(Map.of("p", 5000L));
    Context cx = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = cx.getSystemService(ConnectivityManager.class);
    h_2 h;

    @Before
    public void s() {
        // Every three-argument call on the proxy has its second argument appended to ev; the call
        // returns null whether or not anything was recorded.
        IMediaMetricsManager m = (IMediaMetricsManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMediaMetricsManager.class}, (p, md, a) -> a != null && a.length == 3 && ev.add(a[1]) ? null : null);
        h = new h_2(cx, new PlaybackSession("s1", new MediaMetricsManager(m, 0)));
    }

    /**
     * f fills n_2 fields l, s, t and q with the mime type, width, height and d; -1 stands for no
     * size.
     */
    static o_2 f(String mime, int w, int ht, l_2 d) {
        n_2 b = new n_2();
        b.l = mime;
        b.s = w;
        b.t = ht;
        b.q = d;
        return new o_2(b);
    }

    static Z_2 g(o_2 f, boolean on) {
        return new Z_2(new U_2(f), new boolean[]{on});
    }

    /**
     * pl wraps the state, the error, the flag w, the count n and the groups into the E_2
     * dispatched by b.
     */
    static E_2 pl(int st, E_2.PlaybackException e, boolean w, int n, Z_2... g) {
        return new E_2(new E_2.PlaybackInfo(st, e, new E_2.TrackSelectorResult(new E_2.Tracks(g)), w, n));
    }

    /**
     * For each key, b puts an a_2 over tl into c.u, then dispatches p with an m_2 of the same
     * keys. reportsSession passes keys 0, 2, 1011 and 1028 and gets exactly four events.
     */
    void b(E_2 p, int... k) {
        r0.c_2 c = new r0.c_2();
        for (int i : k) c.u.put(i, new a_2(tl, "p"));
        new DispatchHandler(c, 0, p).b(h, new m_2(k));
    }

    /**
     * inv dispatches a D0.g_2 with a role, a format and a reason code to h.
     */
    void inv(a_2 t, int role, o_2 f, int why) {
        new DispatchHandler(t, 0, new D0.g_2(role, f, why)).invoke(h);
    }

    <T> List<T> of(Class<T> c) {
        List<T> r = new ArrayList<>();
        for (Object o : ev) if (c.isInstance(o)) r.add(c.cast(o));
        return r;
    }

    @Test
    public void reportsSession() {
        o_2 v = f("video/avc", 1280, 720, new l_2(new l_2.SchemeData(UUID.randomUUID()), new l_2.SchemeData(g_2.d)));
        // Role 2 with reason 3 for a 1280x720 format is reported as track type 1, state 1, reason
        // 4 with the same size.
        inv(new a_2(tl, "p"), 2, v, 3);
        b(pl(3, null, true, 0, g(v, true)), 0, 2, 1011, 1028);
        assertEquals(4, ev.size());
        TrackChangeEvent t = (TrackChangeEvent) ev.get(0);
        assertEquals("1 1 4 1280 720", t.getTrackType() + " " + t.getTrackState() + " " + t.getTrackChangeReason()
                + " " + t.getWidth() + " " + t.getHeight());
        assertEquals(4, ((NetworkEvent) ev.get(1)).getNetworkType());
        assertEquals(3, ((PlaybackStateEvent) ev.get(2)).getState());
        PlaybackMetrics m = (PlaybackMetrics) ev.get(3);
        // The two scheme data entries yield DRM type 3. The 5000 from tl becomes the media
        // duration.
        assertEquals("3 1 5000 1", m.getDrmType() + " " + m.getAudioUnderrunCount() + " " + m.getMediaDurationMillis()
                + " " + m.getPlaybackType());
    }

    /**
     * err stores the exception in h.n, dispatches a state-1 player with key 1, and returns
     * "code/subcode" from the last PlaybackErrorEvent.
     */
    String err(E_2.PlaybackException x) {
        h.n = x;
        b(pl(1, null, false, 0), 1);
        List<PlaybackErrorEvent> l = of(PlaybackErrorEvent.class);
        PlaybackErrorEvent e = l.get(l.size() - 1);
        return e.getErrorCode() + "/" + e.getSubErrorCode();
    }

    static q0.l_2 x(int type, Throwable c, int sup) {
        return new q0.l_2(type, c, 2000, sup);
    }

    @Test
    public void errorCodes() {
        // With an x_2(404) cause the sub-code carries 404 and the code is 5.
        assertEquals("5/404", err(x(0, new o0.x_2(404), 4)));
        assertEquals("6/0", err(x(0, new o0.v_2(new UnknownHostException(), 1), 4)));
        assertEquals("25/17", err(x(0, new v0.b_2(new MediaDrm.MediaDrmStateException(17, "d")), 4)));
        assertEquals("13/-2", err(x(1, new z0.p_2("d", "c2_neg_2"), 4)));
        assertEquals("23/0", err(x(1, new z0.j_2(null, 7), 2)));
        assertEquals("22/0", err(new E_2.PlaybackException("e", new RuntimeException(), 1000)));
        assertEquals("20/0", err(new E_2.PlaybackException("e", null, 1001)));
        // With no active network, the same unknown-host failure gives 3/0 instead of 6/0, so
        // connectivity decides the code.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("3/0", err(x(0, new o0.v_2(new UnknownHostException(), 1), 4)));
        // The count stays at 8, one per err call above, so an error already reported is not sent
        // again.
        b(pl(1, null, false, 0), 1);
        assertEquals(8, of(PlaybackErrorEvent.class).size());
    }

    @Test
    public void trackChanges() {
        o_2 v = f("video/avc", 640, -1, null), a = f("audio/mp4a-latm", -1, -1, null);
        inv(new a_2(tl, "p"), 2, v, 0);
        inv(new a_2(tl, "p"), 1, a, 0);
        // Only two track changes are reported: the audio group turning on (0:1:2) and then off
        // (0:0:0). Selecting the video group afterwards adds nothing.
        b(pl(3, null, true, 0, g(a, true)), 0, 2);
        assertNotNull(h.o);
        b(pl(3, null, true, 0, g(a, false)), 2);
        b(pl(3, null, true, 0, g(v, true)), 2);
        String s = "";
        for (TrackChangeEvent t : of(TrackChangeEvent.class)) s += t.getTrackType() + ":" + t.getTrackState() + ":" + t.getTrackChangeReason() + " ";
        assertEquals("0:1:2 0:0:0 ", s);
        s = "";
        // Roles 0 to 4 with format v set o, p, o, q and nothing. An a_2 with a null key sets
        // nothing even for role 0.
        for (int r = 0; r < 5; r++) {
            h.o = h.p = h.q = null;
            inv(new a_2(tl, "p"), r, v, 0);
            s += h.o != null ? "o" : h.p != null ? "p" : h.q != null ? "q" : "-";
        }
        inv(new a_2(tl, null), 0, v, 0);
        assertEquals("opoq--", s + (h.o != null ? "o" : "-"));
    }

    @Test
    public void networkTypes() {
        // Rows are ConnectivityManager type and subtype pairs. Seven dispatches yield six events
        // because the repeated type-9 row reports nothing new; the null network at the end gives
        // 9.
        int[][] t = {{1, 0}, {9, 0}, {9, 0}, {0, 13}, {0, 20}, {7, 0}};
        for (int[] r : t) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, r[0], r[1],
                    true, NetworkInfo.State.CONNECTED));
            b(pl(1, null, false, 0), 1);
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        b(pl(1, null, false, 0), 1);
        List<Integer> l = new ArrayList<>();
        for (NetworkEvent e : of(NetworkEvent.class)) l.add(e.getNetworkType());
        assertEquals(List.of(2, 3, 6, 8, 1, 9), l);
    }

    @Test
    public void stateOrder() {
        // Each row is state, w flag, count n and whether to attach an error; all nine dispatches
        // use keys 1 and 10 with h.u set, and each yields one state event.
        int[][] t = {{2, 0, 0, 1}, {3, 0, 0, 1}, {4, 0, 0, 0}, {2, 0, 0, 0}, {2, 1, 0, 0}, {3, 1, 1, 0}, {3, 0, 0, 0},
                {1, 0, 0, 0}, {2, 0, 0, 0}};
        h.u = true;
        for (int[] r : t) b(pl(r[0], r[3] == 1 ? new E_2.PlaybackException("e", null, 1000) : null, r[1] == 1, r[2]), 1, 10);
        List<Integer> l = new ArrayList<>();
        for (PlaybackStateEvent e : of(PlaybackStateEvent.class)) l.add(e.getState());
        assertEquals(List.of(5, 13, 11, 7, 6, 9, 4, 12, 2), l);
    }

    /**
     * Each result is encoded as the viewport flag (T or F), then mixed-mime adaptation support,
     * then format support, so "T74" reads as T, 7 and 4.
     */
    String fit(J0.l_2 p, U_2 g) {
        String s = "";
        for (Object o : new DispatchHandler(p, 0, new int[]{5, 7}).c(1, g, new int[]{4, 3, 4})) {
            J0.r_2 r = (J0.r_2) o;
            s += (r.isSuitableForViewport ? "T" : "F") + r.mixedMimeTypeAdaptationSupport + r.formatSupport;
        }
        return s;
    }

    @Test
    public void trackInfos() {
        U_2 g = new U_2(f("video/avc", 608, 1080, null), f("video/avc", 1080, 1920, null), f("video/avc", -1, -1, null));
        // 608x1080 and 1080x1920 both fit a 1920x1080 viewport when its third argument is true,
        // but only 608x1080 fits when it is false. The unsized format only fits once width is
        // Integer.MAX_VALUE.
        assertEquals("T74T73F74", fit(new J0.l_2(1920, 1080, true), g));
        assertEquals("T74F73F74", fit(new J0.l_2(1920, 1080, false), g));
        assertEquals("T74T73T74", fit(new J0.l_2(Integer.MAX_VALUE, 1080, false), g));
        // Index 1 of the three results carries the selected language "en", support 3, and the very
        // same format object as g.d[1].
        z3.V l = new DispatchHandler(new J0.l_2(1, 1, true), 1, "en").c(0, g, new int[]{4, 3, 0});
        J0.o_2 o = (J0.o_2) l.get(1);
        assertEquals("3 en 3", l.size() + " " + o.selectedAudioLanguage + " " + o.formatSupport);
        assertSame(g.d[1], o.format);
    }
}
