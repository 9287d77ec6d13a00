/*
 * Implements several callback interfaces in one class whose three constructor values are cast
 * differently by each entry point, so an instance works only for the method it was built for. The
 * b method takes a batch of player event keys, forwards each key to the tracker in session.b, then
 * turns track, error, network and state changes into android.media.metrics events sent through
 * session.c. The invoke method parks a format item in the session's o, p or q slot, which b later
 * applies and clears. The c method builds one selection entry per available format, size-limited
 * when kind is 0. onComplete answers an in-app review request, and onMethodCall serves the Flutter
 * channel with device checks, settings screens, scans, cleanup and periodic work scheduling.
 */
package app.handlers

import C.L_2

import U.V

import app.evrovia.ActionRunnable

import android.app.AppOpsManager
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.location.LocationManager
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.os.StatFs
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.system.ErrnoException
import android.system.OsConstants
import android.util.Base64
import android.util.Log
import android.util.SparseArray

import androidx.core.content.FileProvider

import com.example.armorcore.AutoOptimizeWorker
import com.example.armorcore.MainActivity
import com.google.android.gms.internal.ads.dd
import com.google.android.play.core.review.ReviewInfo

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import j0.G_2
import j0.N_2
import j0.U_2
import j0.Z_2

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import o0.D_2

import optimizer.ActionHandler
import app.armor.JunkScanner

import q0.E_2

import scanner.ScannerProvider

import app.work.TaskRunnable

/**
 * owner and payload are cast to a different type in every method, and kind is read only by c, so
 * whoever builds an instance must pass values matching the one method that will be called; any
 * other method fails with a ClassCastException.
 */
class DispatchHandler(
    val owner: Any?,
    val kind: Int,
    val payload: Any?
) : J0.p_2, w3.b_2, m0.g_2, m0.f_2, u.i, MethodChannel.MethodCallHandler {

    /**
     * This runs invokeOnCompletion on owner as a Job and returns payload unchanged.
     */
    override fun a(result: u.h_2): Any? = (owner as Job).run {
        invokeOnCompletion(V(result, 2, this))
        payload
    }

    /**
     * Handles one batch of player events whose keys are in flags.a. Every key is first passed to
     * the tracker in session.b; after that the fixed order is DRM type, counter, error report,
     * cleared tracks, pending tracks, network type, playback state and finally key 1028. Every
     * event sent to session.c uses the same timestamp offset from session.d.
     */
    override fun b(event: Any?, flags: j0.m_2) {
        val reporter = owner as r0.c_2
        val player = payload as N_2
        val session = event as r0.h_2

        val trackMap = reporter.u
        // Copies the entry for each flagged key out of reporter.u into a SparseArray sized to the
        // flag count. Each flagged key must have an entry, because casting a missing one to the
        // non-null r0.a_2 throws.
        val resolved = SparseArray<Any>(flags.a.size()).also { dst ->
            for (i in 0 until flags.a.size()) {
                val key = flags.a(i)
                val source = trackMap.get(key) as r0.a_2
                dst.append(key, source)
            }
        }

        val count = flags.a.size()
        // An empty batch returns here, so no error, network or state report is made until some key
        // arrives.
        if (count == 0) return
        for (i in 0 until count) {
            val key = flags.a(i)
            val current = resolved.get(key) as r0.a_2

            // Key 0 is handled under the lock on mgr, so the swap of mgr.e and the sweep of mgr.c
            // cannot interleave with other calls that lock on mgr.
            if (key == 0) {
                val mgr = session.b
                synchronized(mgr) {
                    // mgr.d must be set before a key 0 event arrives; checkNotNull throws
                    // IllegalStateException otherwise.
                    checkNotNull(mgr.d)
                    // The old value is kept so each pending entry can be tested against both the
                    // previous and the new mgr.e.
                    val previous = mgr.e
                    mgr.e = current.b
                    val iterator = mgr.c.values.iterator()
                    while (iterator.hasNext()) {
                        val pending = iterator.next() as r0.d_2
                        // An entry stays in mgr.c only when pending.b(previous, mgr.e) is true and
                        // pending.a(current) is false; every other combination removes it through
                        // the iterator, which avoids a ConcurrentModificationException.
                        if (pending.b(previous, mgr.e) && !pending.a(current)) continue
                        iterator.remove()
                        // Only removed entries with e set are passed on; mgr.a runs first, and
                        // only for the entry whose a equals mgr.f.
                        if (pending.e) {
                            if (pending.a.equals(mgr.f)) mgr.a(pending)
                            mgr.d.d(current, pending.a)
                        }
                    }
                    // Runs after the sweep and still inside the lock, so it sees the new mgr.e and
                    // the pruned map.
                    mgr.e(current)
                }
            } else if (key == 11) {
                // Key 11 is the only key whose call also receives session.k; every other key
                // besides 0 goes to f.
                session.b.g(current, session.k)
            } else {
                session.b.f(current)
            }
        }
        // Read once, so all events from this batch share the same time-since-created value.
        val realtime = SystemClock.elapsedRealtime()

        // session.c with the source's b and d is called only while the builder in session.j
        // exists.
        if (flags.a.get(0)) {
            val source = resolved.get(0) as r0.a_2
            if (session.j != null) {
                session.c(source.b, source.d)
            }
        }

        if (flags.a.get(2) && session.j != null) {
            val src = player as E_2
            // src.Y() is called before each read of src.e0 in this method.
            src.Y()
            var descriptor: j0.l_2? = null
            // Walks the groups in order and stops at the first selected track (group.e[track]
            // true) whose format has a non-null q; the labelled break leaves both loops at once.
            outer@ for (entry in src.e0.i.d.a) {
                val group = entry as Z_2
                for (track in 0 until group.a) {
                    if (group.e[track]) {
                        descriptor = group.b.d[track].q
                        if (descriptor != null) break@outer
                    }
                }
            }

            if (descriptor != null) {
                val builder = session.j as PlaybackMetrics.Builder
                // First recognised scheme decides the DRM type; 1 when none matches.
                var drmType = 1
                // Example: if scheme 0 matches none of the three ids, continue moves on; if scheme
                // 1 equals j0.g_2.e, drmType becomes 2 and the loop breaks, so later schemes are
                // never looked at.
                for (scheme in 0 until descriptor.t) {
                    val id = descriptor.q[scheme].r
                    drmType = if (id == j0.g_2.d)
                        3
                    else if (id == j0.g_2.e)
                        2
                    else if (id == j0.g_2.c)
                        6
                    else
                        continue
                    break
                }
                // Set whenever a descriptor was found, so a descriptor with no recognised scheme
                // still records 1.
                builder.setDrmType(drmType)
            }
        }

        if (flags.a.get(1011)) {
            // session.z counts batches that flag key 1011, at most one per call.
            session.z++
        }

        // A pending error is reported once: after the event is sent, session.n is cleared and
        // session.A is set.
        session.n?.let { error ->
            val isManifestError = session.v == 4
            // info.b becomes the error code and info.c the sub-code of the reported event.
            val info: G1.m_2

            // An error whose q is 1001 gets code 20 without its cause being looked at.
            if (error.q == 1001) {
                info = G1.m_2(20, 0, 9)
            } else {
                val isRendererError: Boolean
                val formatSupport: Int
                // Only q0.l_2 errors carry the s and w fields; every other error counts as a
                // non-renderer error with format support 0.
                if (error is q0.l_2) {
                    isRendererError = error.s == 1
                    formatSupport = error.w
                } else {
                    isRendererError = false
                    formatSupport = 0
                }

                // The cast requires a non-null cause. IOException causes go through the first when
                // block; all others fall to the renderer and exception checks below.
                val hostException = error.cause as Throwable
                info = if (hostException is IOException) {
                    // Branches are tried top to bottom and the first match wins, so the q == 1002
                    // test only applies to IOExceptions of none of the earlier types.
                    when {
                        hostException is o0.x_2 -> {
                            G1.m_2(5, hostException.t, 9)
                        }
                        hostException is o0.w_2 || hostException is G_2 -> {
                            G1.m_2(if (isManifestError) 10 else 11, 0, 9)
                        }
                        hostException is o0.v_2 || hostException is D_2 -> {
                            // When this value is 1, code 3 is chosen before the nested cause is
                            // looked at; the same call feeds the network mapping further down.
                            if (m0.i.c(session.a).d() == 1) {
                                G1.m_2(3, 0, 9)
                            } else {
                                val resolvedCause = hostException.cause
                                if (resolvedCause is UnknownHostException) {
                                    G1.m_2(6, 0, 9)
                                } else if (resolvedCause is SocketTimeoutException) {
                                    G1.m_2(7, 0, 9)
                                } else if (hostException is o0.v_2 && hostException.s == 1) {
                                    G1.m_2(4, 0, 9)
                                } else {
                                    G1.m_2(8, 0, 9)
                                }
                            }
                        }
                        error.q == 1002 -> {
                            G1.m_2(21, 0, 9)
                        }
                        hostException is v0.b_2 -> {
                            // A v0.b_2 must carry a cause, or the !! throws NullPointerException.
                            val cause = hostException.cause!!
                            if (m0.p_2.a_3 >= 21 && cause is MediaDrm.MediaDrmStateException) {
                                // The int from m0.p_2.x is used as the sub-code, and m0.p_2.w of
                                // it picks the code: 6002 gives 24, 6003 gives 28, 6004 gives 25,
                                // 6005 gives 26 and any other value 27.
                                val fallback = m0.p_2.x(cause.diagnosticInfo)
                                G1.m_2(
                                    when (m0.p_2.w(fallback)) {
                                        6002 -> 24
                                        6003 -> 28
                                        6004 -> 25
                                        6005 -> 26
                                        else -> 27
                                    },
                                    fallback, 9
                                )
                            } else if (m0.p_2.a_3 >= 23 && cause is MediaDrmResetException) {
                                G1.m_2(27, 0, 9)
                            } else if (cause is NotProvisionedException) {
                                G1.m_2(24, 0, 9)
                            } else if (cause is DeniedByServerException) {
                                G1.m_2(29, 0, 9)
                            } else if (cause is v0.h_2) {
                                G1.m_2(23, 0, 9)
                            } else if (cause is v0.a_2) {
                                G1.m_2(28, 0, 9)
                            } else {
                                G1.m_2(30, 0, 9)
                            }
                        }
                        // A file-not-found cause whose own cause is an ErrnoException with EACCES
                        // gets 32; any other nested cause gets 31.
                        hostException is o0.s_2 && hostException.cause is FileNotFoundException -> {
                            val nested = hostException.cause!!.cause
                            if (m0.p_2.a_3 >= 21 && nested is ErrnoException && nested.errno == OsConstants.EACCES) {
                                G1.m_2(32, 0, 9)
                            } else {
                                G1.m_2(31, 0, 9)
                            }
                        }
                        else -> {
                            G1.m_2(9, 0, 9)
                        }
                    }
                } else if (isRendererError && (formatSupport == 0 || formatSupport == 1)) {
                    G1.m_2(35, 0, 9)
                } else if (isRendererError && formatSupport == 3) {
                    G1.m_2(15, 0, 9)
                } else if (isRendererError && formatSupport == 2) {
                    G1.m_2(23, 0, 9)
                } else if (hostException is z0.p_2) {
                    G1.m_2(13, m0.p_2.x(hostException.t), 9)
                } else if (hostException is z0.j_2) {
                    G1.m_2(14, hostException.q, 9)
                } else if (hostException is OutOfMemoryError) {
                    G1.m_2(14, 0, 9)
                } else if (hostException is s0.m_2) {
                    G1.m_2(17, hostException.q, 9)
                } else if (hostException is s0.n_2) {
                    G1.m_2(18, hostException.q, 9)
                } else if (hostException is MediaCodec.CryptoException) {
                    // The CryptoException error code is both the sub-code and the input to the
                    // same 6002-6005 table used for MediaDrmStateException.
                    val drmErr = hostException.errorCode
                    G1.m_2(
                        when (m0.p_2.w(drmErr)) {
                            6002 -> 24
                            6003 -> 28
                            6004 -> 25
                            6005 -> 26
                            else -> 27
                        },
                        drmErr, 9
                    )
                } else {
                    // Any cause none of the tests above matched is reported as 22.
                    G1.m_2(22, 0, 9)
                }
            }

            session.c.reportPlaybackErrorEvent(
                PlaybackErrorEvent.Builder()
                    .setTimeSinceCreatedMillis(realtime - session.d)
                    .setErrorCode(info.b)
                    .setSubErrorCode(info.c)
                    .setException(error)
                    .build()
            )
            session.A = true
            session.n = null
        }

        // selections.b is asked about 2, 1 and 3; when none of them holds, no slot is cleared.
        if (flags.a.get(2)) {
            val src = player as E_2
            src.Y()
            val selections = src.e0.i.d
            val hasVideo = selections.b(2)
            val hasAudio = selections.b(1)
            val hasText = selections.b(3)

            if (hasAudio || hasVideo || hasText) {
                // Each kind that is absent and whose slot m0.p_2.a finds different from null is
                // cleared and session.e is called with a null format; the ids passed are 1 for r,
                // 0 for s and 2 for t.
                if (!hasVideo && !m0.p_2.a(session.r, null)) {
                    val reason = if (session.r == null) 1 else 0
                    session.r = null
                    session.e(1, realtime, null, reason)
                }
                if (!hasAudio && !m0.p_2.a(session.s, null)) {
                    val reason = if (session.s == null) 1 else 0
                    session.s = null
                    session.e(0, realtime, null, reason)
                }
                if (!hasText && !m0.p_2.a(session.t, null)) {
                    val reason = if (session.t == null) 1 else 0
                    session.t = null
                    session.e(2, realtime, null, reason)
                }
            }
        }

        // Pending items come from invoke. A video item is applied and cleared only when its format
        // has t other than -1; otherwise session.o stays set and is tried again on the next batch.
        if (session.a(session.o)) {
            val pending = session.o
            val newVideoTrack = pending.s as j0.o_2
            if (newVideoTrack.t != -1) {
                val useStartTime = pending.r
                if (!m0.p_2.a(session.r, newVideoTrack)) {
                    // Example: the first video track with pending.r 0 is reported with reason 1; a
                    // later change with pending.r 3 is reported with 3.
                    val reason = if (session.r == null && useStartTime == 0) 1 else useStartTime
                    session.r = newVideoTrack
                    session.e(1, realtime, newVideoTrack, reason)
                }
                session.o = null
            }
        }

        // Audio and text items are always cleared once session.a accepts them, whether or not the
        // format differs from the current slot.
        if (session.a(session.p)) {
            val pending = session.p
            val newAudioTrack = pending.s as j0.o_2
            val useStartTime = pending.r
            if (!m0.p_2.a(session.s, newAudioTrack)) {
                val reason = if (session.s == null && useStartTime == 0) 1 else useStartTime
                session.s = newAudioTrack
                session.e(0, realtime, newAudioTrack, reason)
            }
            session.p = null
        }

        if (session.a(session.q)) {
            val pending = session.q
            val newTextTrack = pending.s as j0.o_2
            val useStartTime = pending.r
            if (!m0.p_2.a(session.t, newTextTrack)) {
                val reason = if (session.t == null && useStartTime == 0) 1 else useStartTime
                session.t = newTextTrack
                session.e(2, realtime, newTextTrack, reason)
            }
            session.q = null
        }

        // Maps the connectivity value to the int passed to setNetworkType: 0 to 0, 2 to 2, 3 to 4,
        // 4 to 5, 5 to 6, 7 to 3, 9 to 8, 10 to 7, 1 to 9 and any other value to 1. Example: a
        // value of 3 reports 4.
        val connectivity = m0.i.c(session.a).d().let { type ->
            when (type) {
                0 -> 0
                2 -> 2
                3 -> 4
                4 -> 5
                5 -> 6
                7 -> 3
                9 -> 8
                10 -> 7
                else -> if (type != 1) 1 else 9
            }
        }

        // Only a change from the last reported value in session.m sends an event, so repeated
        // batches on the same network send nothing.
        if (connectivity != session.m) {
            session.m = connectivity
            session.c.reportNetworkEvent(
                NetworkEvent.Builder()
                    .setNetworkType(connectivity)
                    .setTimeSinceCreatedMillis(realtime - session.d)
                    .build()
            )
        }

        val playerSrc = player as E_2
        // session.u survives only while z() is 2. session.w is false when e0.f is null, becomes
        // true when key 10 is flagged, and otherwise keeps its value.
        if (playerSrc.z() != 2) session.u = false
        playerSrc.Y()
        if (playerSrc.e0.f == null) {
            session.w = false
        } else if (flags.a.get(10)) {
            session.w = true
        }

        val playbackState = playerSrc.z()
        // Picks the state in priority order: u gives 5, w gives 13, then z() decides. Example: z()
        // 3 with y() true and e0.n 0 gives 3. With z() 2 and session.l at 0, 2 or 12 the result is
        // 2 whatever y() returns. z() 1 with l not 0 gives 12, and any other case keeps l, so no
        // event is sent.
        val state: Int = if (session.u) {
            5
        } else if (session.w) {
            13
        } else if (playbackState == 4) {
            11
        } else if (playbackState == 2) {
            val local = session.l
            if (local == 0 || local == 2 || local == 12) {
                2
            } else if (!playerSrc.y()) {
                7
            } else {
                playerSrc.Y()
                if (playerSrc.e0.n == 0) 6 else 10
            }
        } else if (playbackState == 3) {
            if (!playerSrc.y()) 4
            else {
                playerSrc.Y()
                if (playerSrc.e0.n != 0) 9 else 3
            }
        } else if (playbackState == 1 && session.l != 0) {
            12
        } else {
            session.l
        }

        // session.l is updated before the builder reads it, so the event carries the new state; an
        // unchanged state sends nothing.
        if (session.l != state) {
            session.l = state
            session.A = true
            session.c.reportPlaybackStateEvent(
                PlaybackStateEvent.Builder()
                    .setState(session.l)
                    .setTimeSinceCreatedMillis(realtime - session.d)
                    .build()
            )
        }

        // Key 1028 goes to the tracker only after the state report, so it is the last step of the
        // batch.
        if (flags.a.get(1028)) {
            val tracker = session.b
            val value = resolved.get(1028) as r0.a_2
            tracker.b(value)
        }
    }

    /**
     * Returns one entry per format in availableFormats, in format order; policy needs an entry for
     * every format index. kind 0 reads payload as an IntArray indexed by index and applies a pixel
     * limit; any other kind reads payload as a String and has no limit.
     */
    override fun c(
        index: Int,
        availableFormats: U_2,
        policy: IntArray
    ): z3.V {
        when (kind) {
            0 -> {
                val preferred = (payload as IntArray)[index]
                val selector = owner as J0.l_2
                val targetWidth = selector.e
                var maxPixels: Int
                // A pixel limit is computed only when both selector.e and selector.f_3 differ from
                // Int.MAX_VALUE; it is the smallest width times height among formats that cover
                // almost all of the viewport.
                if (targetWidth != Int.MAX_VALUE && selector.f_3 != Int.MAX_VALUE) {
                    val targetHeight = selector.f_3
                    maxPixels = Int.MAX_VALUE
                    for (groupIndex in 0 until availableFormats.a) {
                        val group = availableFormats.d[groupIndex]
                        val maxWidth = group.s
                        // Formats with width or height 0 or less never set the limit.
                        if (maxWidth > 0) {
                            val maxHeight = group.t
                            if (maxHeight > 0) {
                                // The viewport may be rotated to match the format's orientation.
                                val viewportWidth: Int
                                val viewportHeight: Int
                                // When selector.g is set and the format's orientation differs from
                                // the viewport's, the viewport sides are swapped before fitting.
                                if (selector.g && (maxWidth > maxHeight) != (targetWidth > targetHeight)) {
                                    viewportHeight = targetWidth
                                    viewportWidth = targetHeight
                                } else {
                                    viewportWidth = targetWidth
                                    viewportHeight = targetHeight
                                }

                                // Cross-multiplying compares aspect ratios without division.
                                // Example: a 1280x720 format in a 1920x1080 viewport gives 1382400
                                // for both products, so the first branch keeps the width at 1920.
                                val scaledWidth = maxWidth * viewportHeight
                                val scaledHeight = maxHeight * viewportWidth
                                val fittingSize = if (scaledWidth >= scaledHeight) {
                                    Point(viewportWidth, m0.p_2.g(scaledHeight, maxWidth))
                                } else {
                                    Point(m0.p_2.g(scaledWidth, maxHeight), viewportHeight)
                                }

                                val formatWidth = group.s
                                val trackSize = formatWidth * maxHeight
                                // A format qualifies only if each side is at least 98% of the
                                // fitted size, truncated; for a fitted 1920x1080 the thresholds
                                // are 1881 and 1058, so a 1280x720 format cannot set the limit.
                                if (formatWidth >= (fittingSize.x * 0.98f).toInt() &&
                                    maxHeight >= (fittingSize.y * 0.98f).toInt() &&
                                    trackSize < maxPixels
                                ) {
                                    maxPixels = trackSize
                                }
                            }
                        }
                    }
                } else {
                    // Without a viewport, maxPixels stays at Int.MAX_VALUE and every format passes
                    // the limit test.
                    maxPixels = Int.MAX_VALUE
                }

                val result = z3.E_2.j()
                for (trackIndex in 0 until availableFormats.a) {
                    val constraint = availableFormats.d[trackIndex].b()
                    // When no format qualified, maxPixels is still Int.MAX_VALUE and every format
                    // matches; otherwise a format matches only if b() is not -1 and is at most
                    // maxPixels.
                    val matchesLimit = maxPixels == Int.MAX_VALUE || constraint != -1 && constraint <= maxPixels
                    result.a(
                        J0.r_2(
                            index,
                            availableFormats,
                            trackIndex,
                            selector,
                            policy[trackIndex],
                            preferred,
                            matchesLimit
                        )
                    )
                }

                return result.m()
            }
            else -> {
                // Every format gets an entry here, with only its policy value and the payload
                // string as extras.
                val result = z3.E_2.j()
                for (trackIndex in 0 until availableFormats.a) {
                    val exclusive = policy[trackIndex]
                    result.a(
                        J0.o_2(
                            index,
                            availableFormats,
                            trackIndex,
                            owner as J0.l_2,
                            exclusive,
                            payload as String
                        )
                    )
                }
                return result.m()
            }
        }
    }

    /**
     * Runs with a session and stores a pending item for b to apply later. A track with no d stores
     * nothing.
     */
    override fun invoke(source: Any?) {
        val session = source as r0.h_2

        val track = owner as r0.a_2
        val descriptor = track.d ?: return

        val userData = payload as D0.g_2
        val format = userData.v as j0.o_2

        val timeline = track.b
        // The id from session.b is computed from the track's timeline and descriptor and travels
        // with the item into the session.
        val sessionId = session.b.d(timeline, descriptor)

        val item = C0.p_2(format, userData.s, sessionId)
        val role = userData.r

        // Roles 0 and 2 both fill session.o, 1 fills p and 3 fills q; any other role builds the
        // item but stores it nowhere. A newer item replaces one b has not yet applied.
        if (role == 0) {
            session.o = item
            return
        } else if (role == 1) {
            session.p = item
            return
        } else if (role == 2) {
            session.o = item
            return
        } else if (role == 3) {
            session.q = item
        }
    }

    /**
     * Always answers with success: true after storing the review info on owner when the request
     * succeeded, false otherwise, so the Dart side never gets an error from this path.
     */
    override fun onComplete(result: w3.f_2) {
        val info = owner as Q3.b_2

        val successful = result.e()
        val reply = payload as MethodChannel.Result
        if (successful) {
            Log.i("InAppReviewPlugin", "onComplete: Successfully requested review flow")
            info.t = result.c() as ReviewInfo?
            reply.success(true)
        } else {
            Log.w("InAppReviewPlugin", "onComplete: Unsuccessfully requested review flow")
            reply.success(false)
        }
    }

    /**
     * Dispatches each Flutter call by name and answers it through result. A few branches pass
     * result to a thread, executor, coroutine or activity.fallbackResult and return without
     * replying here; unknown names and a null method get notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method ?: run {
            result.notImplemented()
            return
        }

        val channel = payload as MethodChannel
        val activity = owner as MainActivity

        when (method) {
            "getDeviceInfo" -> {
                result.success(activity.getDeviceInfo())
            }
            "isUsbDebuggingEnabled" -> {
                // Both settings reads default to 0 when the key is absent, so a missing key
                // reports false.
                val enabled = Settings.Global.getInt(activity.contentResolver, "adb_enabled", 0) == 1
                result.success(enabled)
            }
            "isDeveloperModeEnabled" -> {
                val enabled = Settings.Secure.getInt(activity.contentResolver, "development_settings_enabled", 0) == 1
                result.success(enabled)
            }
            "runSpeedTest" -> {
                MainActivity.runInBackground(channel, result)
            }
            "runPingTest" -> {
                // Falls back to MainActivity.pingHost when no domain argument is given. The work
                // runs on a new thread, with a main-looper Handler and the channel passed along.
                val host = call.argument<String>("domain") ?: MainActivity.pingHost
                val ui = Handler(Looper.getMainLooper())
                val sink = StringBuilder()

                TaskRunnable(host, sink, ui, channel, result).also { job ->
                    Thread(job).start()
                }
            }
            "isEmulator" -> {
                val fingerprint = Build.FINGERPRINT
                // && binds tighter than ||, so the fingerprint test is one term of the chain; any
                // other matching Build field marks an emulator even with a null fingerprint, and
                // each null field counts as no match.
                val isEmulator = fingerprint != null && (
                    fingerprint.startsWith("generic") ||
                    fingerprint.lowercase(Locale.ROOT).contains("emulator")
                ) || Build.MODEL?.contains("Emulator") == true ||
                    Build.BRAND?.startsWith("generic") == true ||
                    Build.PRODUCT?.contains("sdk") == true ||
                    Build.HARDWARE?.contains("goldfish") == true ||
                    Build.MANUFACTURER?.contains("Genymotion") == true ||
                    Build.MODEL?.contains("google_sdk") == true ||
                    Build.MODEL?.contains("droid4x") == true

                result.success(isEmulator)
            }
            "openDeveloperSettings" -> {
                // A failure to start the settings screen is sent back as an ACTIVITY_NOT_FOUND
                // error instead of propagating.
                try {
                    Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also(activity::startActivity)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("ACTIVITY_NOT_FOUND", "Cannot open developer settings", e.localizedMessage)
                }
            }
            "openAppSettings" -> {
                // A missing packageName builds the URI "package:" with nothing after it.
                val packageId = call.argument<String>("packageName") ?: ""
                Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                    data = Uri.parse("package:".plus(packageId))
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(this)
                }
                result.success(true)
            }
            "uninstallApp" -> {
                val packageName = call.argument<String>("packageName")
                // Null, empty and whitespace-only names are all rejected before uninstallPackage
                // is called.
                if (packageName != null && !packageName.isBlank()) {
                    activity.uninstallPackage(result, packageName)
                } else {
                    result.error("INVALID_ARGUMENT", "Package name is null or empty", null)
                }
            }
            "openApp" -> {
                val packageName = call.argument<String>("packageName")
                if (packageName != null) {
                    try {
                        val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)

                        // getLaunchIntentForPackage gives null for a package with no launcher
                        // activity, which is answered as ACTIVITY_NOT_FOUND.
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(launchIntent)
                            result.success(true)
                        } else {
                            result.error("ACTIVITY_NOT_FOUND", "Cannot launch app: No launch intent", null)
                        }
                    } catch (th: Exception) {
                        result.error("OPEN_APP_ERROR", "Failed to open app", th.localizedMessage)
                    }
                } else {
                    result.error("INVALID_ARGUMENT", "Package name required", null)
                }
            }
            "getBatteryLevel" -> {
                val receiver = IntentFilter("android.intent.action.BATTERY_CHANGED")
                val context = activity.applicationContext
                // Passing a null receiver reads the sticky battery broadcast without registering
                // anything.
                val batteryStatus = context.registerReceiver(null, receiver)

                if (batteryStatus != null) {
                    val level = batteryStatus.getIntExtra("level", -1)
                    val scale = batteryStatus.getIntExtra("scale", -1)
                    // Integer division truncates: level 150 on scale 200 gives 75, level 37 on
                    // scale 100 gives 37.
                    val battery = (level * 100) / scale
                    result.success(battery)
                } else {
                    result.error("UNAVAILABLE", "Battery info not available", null)
                }
            }
            "isWifiConnected" -> {
                val cm = activity.applicationContext.getSystemService("connectivity") as ConnectivityManager
                val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                // Null capabilities count as not on Wi-Fi.
                result.success(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            }
            "openWifiSettings" -> {
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed for
                // the start to work outside an activity.
                Intent("android.settings.WIFI_SETTINGS")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .also { intent ->
                        activity.applicationContext.startActivity(intent)
                    }
                result.success(true)
            }
            "isNotificationAccessGranted" -> {
                val enabledListeners = Settings.Secure.getString(
                    activity.contentResolver,
                    "enabled_notification_listeners"
                )
                // Checks whether the raw setting string contains this package name; a null setting
                // gives false.
                result.success(enabledListeners?.contains(activity.packageName) ?: false)
            }
            "requestLocationPermission" -> {
                val permission = o2.f_2.l(activity, "android.permission.ACCESS_FINE_LOCATION")
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    result.success(true)
                } else {
                    // When the permission is missing, result is kept in activity.fallbackResult
                    // and a request with code 1001 is made; no reply is sent from this branch.
                    activity.fallbackResult = result
                    o2.f_2.B(
                        activity,
                        arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                        1001
                    )
                }
            }
            "openNotificationSettings" -> {
                Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .also(activity::startActivity)
                result.success(true)
            }
            "tryEnableLocationService" -> {
                val ctx = activity.applicationContext
                val locationManager = ctx.getSystemService("location") as LocationManager
                // With both gps and network providers off, the settings screen is opened and false
                // is returned; with either one on the answer is true and nothing opens.
                if (!locationManager.isProviderEnabled("gps") && !locationManager.isProviderEnabled("network")) {
                    try {
                        Intent("android.settings.LOCATION_SOURCE_SETTINGS").apply {
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            ctx.startActivity(this)
                        }
                        result.success(false)
                    } catch (e: Exception) {
                        result.error("LOCATION_ERROR", "Failed to open location settings", e.message)
                    }
                } else {
                    result.success(true)
                }
            }
            "openLocationSettings" -> {
                Intent("android.settings.LOCATION_SOURCE_SETTINGS").apply {
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(this)
                }
                result.success(true)
            }
            "openSystemStorage" -> {
                val ctx = activity.applicationContext

                // Opens the first of these settings screens that the device can resolve.
                val opened = listOf(
                    "android.settings.INTERNAL_STORAGE_SETTINGS",
                    "android.settings.APPLICATION_SETTINGS"
                ).firstNotNullOfOrNull { action ->
                    Intent(action).apply {
                        // resolveActivity is checked before starting, so nothing is started and
                        // false is returned when neither action resolves on this device.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.takeIf { it.resolveActivity(ctx.packageManager) != null }
                }?.also { ctx.startActivity(it) } != null

                result.success(opened)
            }
            "openStorageSettings" -> {
                try {
                    Intent("android.settings.INTERNAL_STORAGE_SETTINGS").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also(activity::startActivity)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("STORAGE_SETTINGS_ERROR", "Failed to open storage settings", e.localizedMessage)
                }
            }
            "openBatterySettings" -> {
                try {
                    Intent("android.settings.BATTERY_SAVER_SETTINGS").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also(activity::startActivity)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("BATTERY_SETTINGS_ERROR", "Failed to open battery settings", e.localizedMessage)
                }
            }
            "openUsageAccessSettings" -> {
                try {
                    Intent("android.settings.USAGE_ACCESS_SETTINGS").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also(activity::startActivity)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("USAGE_ACCESS_ERROR", "Cannot open usage access settings", e.localizedMessage)
                }
            }
            "checkLocationStatus" -> {
                val ctx = activity.applicationContext

                // Only fine location is checked; the map reports permission and provider state
                // separately.
                val permitted = o2.f_2.l(ctx, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED

                val lm = ctx.getSystemService("location") as LocationManager
                val gpsEnabled = lm.isProviderEnabled("gps")
                val networkEnabled = lm.isProviderEnabled("network")
                val enabled = gpsEnabled || networkEnabled

                result.success(
                    mapOf(
                        "hasPermission" to permitted,
                        "locationEnabled" to enabled
                    )
                )
            }
            "isUsageAccessGranted" -> {
                val granted = try {
                    val manager = activity.applicationContext.getSystemService("appops") as AppOpsManager
                    // Any exception while checking counts as not granted.
                    val mode = if (Build.VERSION.SDK_INT >= 29) {
                        // unsafeCheckOpNoThrow is used from API 29 on, checkOpNoThrow before that;
                        // any mode other than MODE_ALLOWED counts as not granted.
                        manager.unsafeCheckOpNoThrow("android:get_usage_stats", Process.myUid(), activity.applicationContext.packageName)
                    } else {
                        manager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), activity.applicationContext.packageName)
                    }
                    mode == AppOpsManager.MODE_ALLOWED
                } catch (_: Exception) {
                    false
                }
                result.success(granted)
            }
            "getAppDetail" -> {
                val packageName = call.argument<String>("packageName")
                if (packageName != null) {
                    result.success(activity.getAppDetails(activity, packageName))
                } else {
                    result.error("INVALID_ARGUMENT", "Package name required", null)
                }
            }
            "installApk" -> {
                val filePath = call.argument<String>("filePath")
                if (filePath != null) {
                    val file = File(filePath)
                    if (!file.exists()) {
                        Log.e("ArmorCore", "APK file does not exist: " + file.absolutePath)
                        result.error("FILE_NOT_FOUND", "APK file does not exist", null)
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // From API 24 a file URI in an intent throws FileUriExposedException, so a
                        // FileProvider content URI under packageName + ".fileprovider" is used
                        // with read permission granted; older releases take a plain file URI.
                        val uri = if (Build.VERSION.SDK_INT >= 24) {
                            val authority = activity.packageName + ".fileprovider"
                            val uriForFile = FileProvider.getUriForFile(activity, authority, file)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            uriForFile
                        } else {
                            Uri.fromFile(file)
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive")
                        activity.startActivity(intent)
                        result.success(true)
                    }
                } else {
                    result.error("INVALID_ARGUMENT", "filePath is null", null)
                }
            }
            "openBatterySaverSettings" -> {
                Intent("android.settings.BATTERY_SAVER_SETTINGS")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .also { activity.applicationContext.startActivity(it) }
                // Replies null rather than true, unlike the other settings openers.
                result.success(null)
            }
            "getSuspiciousAppDetails" -> {
                val ctx = activity.applicationContext

                val pm = ctx.packageManager
                val installed = pm.getInstalledApplications(PackageManager.GET_META_DATA)

                val suspicious = ArrayList<Any?>()

                for (info in installed) {
                    // System apps are skipped; only user-installed packages are checked against
                    // the installer test.
                    if ((info.flags and ApplicationInfo.FLAG_SYSTEM) != 0) continue

                    // A failed installer lookup is treated as null and reported as "unknown".
                    val origin = try {
                        pm.getInstallerPackageName(info.packageName)
                    } catch (_: Exception) {
                        null
                    }

                    val packageName = info.packageName

                    if (!MainActivity.isTrustedInstaller(origin, packageName)) {
                        val label = pm.getApplicationLabel(info).toString()
                        val iconBitmap = MainActivity.drawableToBitmap(pm.getApplicationIcon(info))
                        val iconStream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value 100 does not change the output;
                        // the bytes are sent as Base64 with no line breaks.
                        iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, iconStream)
                        val encodedIcon = Base64.encodeToString(iconStream.toByteArray(), Base64.NO_WRAP)

                        suspicious.add(
                            mapOf(
                                "packageName" to info.packageName,
                                "appName" to label,
                                "icon" to encodedIcon,
                                "installer" to (origin ?: "unknown")
                            )
                        )
                    }
                }

                result.success(suspicious)
            }
            "getLargeFileDetails" -> {
                val scanner = ScannerProvider.getScanner()
                result.success(scanner.listLargeDownloads())
            }
            "scanOptimizationItems" -> {
                val scanner = ScannerProvider.getScanner()
                result.success(scanner.collectSummary())
            }
            "scanApkFiles" -> {
                val scanner = ScannerProvider.getScanner()
                val ctx = activity.applicationContext

                // The scan runs on a new thread, which gets result to reply from there.
                val worker = ActionRunnable(scanner, ctx, result, 16)

                Thread(worker).start()
            }
            "getOptimizationDetails" -> {
                val type = call.argument<String>("type")
                // A null or unknown type answers with an empty list.
                val details: Any? = when (type) {
                    "cache" -> {
                        val scanner = ScannerProvider.getScanner()
                        val found = ArrayList<Any?>()
                        val context = scanner.context
                        // externalCacheDir can be null, hence the check; walk also yields
                        // directories, and only non-empty files are listed.
                        for (dir in listOf(context.cacheDir, context.externalCacheDir)) {
                            if (dir != null) {
                                for (file in dir.walk()) {
                                    if (file.isFile && file.length() > 0L) {
                                        found.add(
                                            mapOf(
                                                "name" to file.name,
                                                "path" to file.absolutePath,
                                                "size" to file.length()
                                            )
                                        )
                                    }
                                }
                            }
                        }

                        // Temporary files known to the media store.
                        val projection = arrayOf("_id", "_display_name", "_size", "_data")
                        val contentUri = MediaStore.Files.getContentUri("external")
                        // query may return null, in which case this step adds nothing; use closes
                        // the cursor.
                        context.contentResolver.query(contentUri, projection, "_size > 0", null, null)?.use { cursor ->
                            val nameIndex = cursor.getColumnIndexOrThrow("_display_name")
                            val dataIndex = cursor.getColumnIndex("_data")
                            val sizeIndex = cursor.getColumnIndexOrThrow("_size")
                            while (cursor.moveToNext()) {
                                val name = cursor.getString(nameIndex) ?: "Unnamed"
                                val size = cursor.getLong(sizeIndex)
                                // When the _data column is absent, getColumnIndex gives -1, the
                                // path is null and every row is skipped; otherwise only non-empty
                                // .tmp names are listed.
                                val path = if (dataIndex != -1) cursor.getString(dataIndex) else null
                                if (path != null && size > 0L && name.endsWith(".tmp", ignoreCase = true)) {
                                    found.add(
                                        mapOf(
                                            "name" to name,
                                            "path" to path,
                                            "size" to size
                                        )
                                    )
                                }
                            }
                        }
                        found
                    }
                    "apps" -> ScannerProvider.getScanner().getBackgroundApps()
                    "apks" -> {
                        ScannerProvider.getScanner()
                        JunkScanner.scanApks(activity.applicationContext)
                    }
                    else -> emptyList<Any?>()
                }
                result.success(details)
            }
            "performCleanup" -> {
                val items = call.argument<List<Map<String, Any>>>("items")
                var freed = 0L
                if (items != null) {
                    for (item in items) {
                        // Items without a string path are skipped, and a missing or non-number
                        // size counts as 0.
                        val path = item["path"] as? String ?: continue
                        val itemSize = item["size"] as? Number
                        val bytes = itemSize?.toLong() ?: 0L
                        val file = File(path)

                        try {
                            // On API 30 and above deleteMediaFile is tried first, with a direct
                            // delete only if it returns false.
                            val deleted = if (Build.VERSION.SDK_INT >= 30) {
                                activity.deleteMediaFile(file) || (file.exists() && file.delete())
                            } else {
                                file.exists() && file.delete()
                            }

                            // freed sums the sizes the caller sent for items that were deleted,
                            // not sizes measured on disk; a failed deletion is logged and adds
                            // nothing.
                            if (deleted) freed += bytes
                        } catch (th: Exception) {
                            Log.w("Cleanup", "Failed to delete: $path", th)
                        }
                    }
                }
                result.success(freed)
            }
            "optimizeSelectedItems" -> {
                val selectedItems = call.argument<Map<String, List<Map<String, Any>>>>("selectedItems")
                val optimized = ScannerProvider.getScanner().performOptimization(selectedItems ?: emptyMap())
                result.success(optimized)
            }
            "enableAutoOptimize" -> {
                // 12 hours is 43200000 ms, well above the 900000 ms floor, so the clamp below does
                // not change it.
                val taskTimeInterval = 12L
                val timeUnit = TimeUnit.HOURS
                val builder: L_2 = f2.x_2(AutoOptimizeWorker::class.java)
                val workSpec = builder.c as o2.q_2

                timeUnit.toMillis(taskTimeInterval).let { duration ->
                    // Periodic work can't run more often than every 15 minutes.
                    val finalDuration = if (duration < 900000L) {
                        f2.p_2.d().g(o2.q_2.x, "Interval duration lesser than minimum allowed value; Changed to 900000")
                        900000L
                    } else duration

                    // The same value is passed as both arguments, so the work repeats every 12
                    // hours.
                    workSpec.e(finalDuration, finalDuration)
                }

                // The trigger set is always empty, so the constraints get an empty set on every
                // API level.
                val triggers = LinkedHashSet<Nothing>()
                val constraints = if (Build.VERSION.SDK_INT >= 24) {
                    triggers.toSet()
                } else emptySet()
                workSpec.j = f2.c_2(1, true, true, false, false, -1L, -1L, constraints)

                val request = builder.d() as f2.y_2
                // The work is enqueued under the unique name "auto_optimize_work";
                // disableAutoOptimize cancels by that same name, so the two strings must stay
                // equal.
                g2.p_2.V(activity.applicationContext).T(
                    "auto_optimize_work",
                    1,
                    request
                )

                result.success(true)
            }
            "disableAutoOptimize" -> {
                val workManager = g2.p_2.V(activity.applicationContext)
                val cancelWork = p2.c_2(workManager, "auto_optimize_work", true)
                (workManager.e as dd).d(cancelWork)
                result.success(true)
            }
            "getConnectedWifiDevices" -> {
                // Runs on activity.executor, which gets result to reply when done.
                val cb = ActionRunnable(activity, channel, result, 13)
                activity.executor.execute(cb)
            }
            "getStorageInfo" -> {
                try {
                    val ctx = activity.applicationContext
                    val stats = MainActivity.getStorageInfo(ctx)
                    result.success(stats)
                } catch (e: Exception) {
                    // A failure is returned as STORAGE_ERROR with the exception message.
                    result.error("STORAGE_ERROR", e.message, null)
                }
            }
            "getNetworkInfo" -> {
                val ctx = activity.applicationContext
                result.success(MainActivity.getNetworkInfo(ctx))
            }
            "getEmptyDirDetails" -> {
                ScannerProvider.getScanner()
                val roots = listOf(
                    Environment.getExternalStorageDirectory(),
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                )
                val emptyDirs = ArrayList<Any?>()
                // The roots overlap, so each folder is listed once.
                val seen = HashSet<String>()
                for (root in roots) {
                    if (root != null && root.exists()) {
                        for (dir in root.walk()) {
                            try {
                                if (dir.isDirectory) {
                                    // listFiles gives null for a directory that can't be read, so
                                    // only directories listed as having no entries are reported,
                                    // each with size 0.
                                    val files = dir.listFiles()
                                    if (files != null && files.isEmpty() && seen.add(dir.absolutePath)) {
                                        emptyDirs.add(
                                            mapOf(
                                                "name" to dir.name,
                                                "path" to dir.absolutePath,
                                                "size" to 0
                                            )
                                        )
                                    }
                                }
                            } catch (_: Exception) {
                                // Directories that can't be read are skipped.
                            }
                        }
                    }
                }
                result.success(emptyDirs)
            }
            "deleteApkFiles" -> {
                val paths = call.argument<Any>("paths")
                // A paths argument that is not a list is treated as empty. Results of delete are
                // not checked, so the reply is true in every case.
                val list = paths as? List<String> ?: emptyList()
                ScannerProvider.getScanner()

                for (path in list) {
                    val file = File(path)
                    if (file.exists()) file.delete()
                }

                result.success(true)
            }
            "getInstalledApps" -> {
                // Runs in a new scope on the IO dispatcher; ActionHandler gets result and replies
                // from there.
                CoroutineScope(Dispatchers.IO).launch(block = ActionHandler(activity, result, null) as suspend CoroutineScope.() -> Unit)
            }
            "getOwnPackageName" -> {
                val ownName = activity.application.packageName
                result.success(ownName)
            }
            "performScan" -> {
                val devMode = Settings.Secure.getInt(activity.contentResolver, "development_settings_enabled", 0) == 1
                val adb = Settings.Global.getInt(activity.contentResolver, "adb_enabled", 0) == 1

                val pm = activity.applicationContext.packageManager
                val pkg = activity.applicationContext.packageName

                val installer = try {
                    pm.getInstallerPackageName(pkg)
                } catch (_: Exception) { null }

                val isTrustedInstaller = MainActivity.isTrustedInstaller(installer, pkg)

                val powerManager = activity.applicationContext.getSystemService("power") as PowerManager
                val batteryIgnored = powerManager.isIgnoringBatteryOptimizations(activity.applicationContext.packageName)

                val path = Environment.getDataDirectory().path
                val stat = StatFs(path)
                // Free bytes on the data partition; 524288000 is 500 × 1024 × 1024, so under 500
                // MiB counts as low storage.
                val free = stat.availableBlocksLong * stat.blockSizeLong
                val lowStorage = free < 524288000L

                val ctx = activity.applicationContext
                val sideloaded = MainActivity.getSideloadedPackages(ctx)
                val sideloadedCount = sideloaded.size

                // batteryOptimized is the inverse of isIgnoringBatteryOptimizations, and
                // unknownSourcesCount is the size of the suspiciousApps list.
                result.success(
                    mapOf(
                        "debugMode" to devMode,
                        "usbDebugging" to adb,
                        "isFromPlayStore" to isTrustedInstaller,
                        "batteryOptimized" to !batteryIgnored,
                        "lowStorage" to lowStorage,
                        "suspiciousApps" to sideloaded,
                        "unknownSourcesCount" to sideloadedCount
                    )
                )
            }
            else -> result.notImplemented()
        }
    }
}
