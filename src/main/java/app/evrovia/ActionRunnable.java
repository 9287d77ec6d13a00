/*
 * Packs one of many small tasks into a Runnable so it can be posted to a Handler or executor. The
 * action number chosen at construction selects the branch in run(): cases 0 to 15 each have their
 * own branch, and any other value runs the junk scan. The three Object fields are cast to whatever
 * that branch expects, so a wrong pairing of action and objects fails with a ClassCastException
 * only when run() executes. The Flutter channel branches (speed test, Wi-Fi scan, junk scan) do
 * blocking network or file work on the thread that runs them. They send their answers through
 * Handler posts, and the scan chains into action 14 for its final reply.
 */
package app.evrovia;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.C0_2;

import com.example.armorcore.MainActivity;

import io.flutter.embedding.android.KeyEmbedderResponder;
import io.flutter.embedding.android.KeyboardMap;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import app.analytics.AnalyticsCollector;
import app.armor.ErrorReplyRunnable;
import app.armor.JunkScanner;
import app.collect.ArrayItemList;
import app.collect.FixedList;
import app.collect.ListBuilder;
import app.common.LoadResultCallback;
import app.common.WorkSpecRecord;
import app.concurrent.ResultFuture;
import app.concurrent.SettableResultFuture;
import app.emoji.EmojiConfig;
import app.emoji.EmojiConfigLoader;
import app.emoji.ExecutorLoadCallback;
import app.emoji.FontMetadataLoader;
import app.events.EventData;
import app.fileio.FileLines;
import app.fonts.EmojiConfigFactory;
import app.lines.LineHandler;
import app.logging.AppLogger;
import app.maps.MapUtils;
import app.media.PlaybackHandle;
import app.player.PlayerCore;
import app.player.SimplePlayer;
import app.source.DispatchTarget;
import app.source.PeriodId;
import app.source.SourceEventListener;
import app.tracking.PeriodTracker;
import app.tuples.KeyValue;
import app.work.ExecutionListener;
import app.work.JobInfo;
import app.work.JobScheduler;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public final class ActionRunnable implements Runnable {

    // Selects which task run() performs with the three captured objects
    public final int action;

    /**
     * The runtime type depends on action, for example a MediaLoader for 0, a JobScheduler for 5, a
     * Handler for 12, a MainActivity for 13 and a MethodChannel for 14 and 15.
     */
    public final Object receiver;

    /**
     * The second captured object, such as the event listener for 1, the ListBuilder for 11, or the
     * collected device list for 14.
     */
    public final Object argument;

    /**
     * The third captured object, usually the MethodChannel.Result that must be answered in the
     * channel branches.
     */
    public final Object extra;

    /**
     * The action comes last in the parameter list although it is stored first; callers such as
     * MediaLoader.load pass (this, descriptor, dataSource, 0).
     */
    public ActionRunnable(Object receiver, Object argument, Object extra, int action) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Reports a finished job to every listener of the scheduler and drops it from the scheduler's
     * table.
     */
    private final void notifyExecuted() {
        JobScheduler jobScheduler = (JobScheduler) this.receiver;
        ResultFuture future = (SettableResultFuture) this.argument;
        JobInfo jobInfo = (JobInfo) this.extra;
        Objects.requireNonNull(jobScheduler);
        // If reading the future is interrupted or fails, the job is reported with reschedule left
        // at true.
        boolean reschedule = true;
        try {
            reschedule = (Boolean) future.get();
        } catch (InterruptedException | ExecutionException ignored) {
        }
        // Removal and listener calls happen under the scheduler's lock, so listeners run while
        // that lock is held.
        synchronized (jobScheduler.lock) {
            WorkSpecRecord record = android.support.v4.media.session.b_2.i(jobInfo.spec);
            String workSpecId = record.id;
            // The removal uses an identity check, so a different JobInfo registered later under
            // the same id is left in place.
            if (jobScheduler.getJob(workSpecId) == jobInfo) {
                jobScheduler.removeJob(workSpecId);
            }
            AppLogger.get().debug(JobScheduler.TAG, JobScheduler.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
            for (ExecutionListener listener : (ArrayList<ExecutionListener>) jobScheduler.listeners) {
                listener.onExecuted(record, reschedule);
            }
        }
    }

    @Override
    public final void run() {
        // Each branch returns at its end; nothing falls through to the next case.
        switch (this.action) {
            // Posted by MediaLoader.load once a channel is first created. It records the
            // descriptor on the track state and registers the channel's listener, when there is
            // one, in the session's channel map under its channel number.
            case 0: {
                LoadSpec loadSpec = ((MediaLoader) this.receiver).loadSpec;
                String descriptor = (String) this.argument;
                TrackState trackState = (TrackState) loadSpec.trackState;
                trackState.descriptor = descriptor;
                DataSource dataSource = (DataSource) this.extra;
                ChannelListener listener = dataSource.getListener();
                Owner owner = trackState.owner;
                if (listener != null) {
                    Session session = owner.session;
                    int channel = dataSource.getChannel();
                    ChannelRegistry channels = session.channels;
                    channels.listeners.put(channel, listener);
                    owner.channelsRegistered = true;
                }
                // onTrackReady is called whether or not a listener was registered;
                // channelsRegistered only becomes true in the listener case.
                owner.onTrackReady();
                return;
            }
            case 1: {
                DispatchTarget target = (DispatchTarget) this.receiver;
                int index = target.index;
                EventData eventData = (EventData) this.extra;
                ((SourceEventListener) this.argument).onEvent(index, target.periodId, eventData);
                return;
            }
            case 2: {
                EmojiConfigLoader configLoader = (EmojiConfigLoader) this.receiver;
                LoadResultCallback loadCallback = (LoadResultCallback) this.argument;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                Objects.requireNonNull(configLoader);
                try {
                    // A null config means no font provider, and the throw sends it to the same
                    // failure path as any load error.
                    EmojiConfig config = EmojiConfigFactory.create(configLoader.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) config.metadataLoader;
                    // The executor is set on the metadata loader under its lock before load
                    // starts, so the load sees it.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = threadPoolExecutor;
                    }
                    config.metadataLoader.load(new ExecutorLoadCallback(loadCallback, threadPoolExecutor));
                } catch (Throwable th) {
                    loadCallback.onFailed(th);
                    // On any failure the callback is told first and then the executor is shut
                    // down, so it takes no further tasks.
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 3: {
                ViewGroup viewGroup = (ViewGroup) this.receiver;
                androidx.fragment.app.e_2 effect = (androidx.fragment.app.e_2) this.extra;
                // Ends the held view transition for the argument view, then hands the effect
                // object to effect.c.a.c.
                viewGroup.endViewTransition((View) this.argument);
                effect.c.a.c(effect);
                return;
            }
            case 4: {
                androidx.fragment.app.n_2 transitionEffect = (androidx.fragment.app.n_2) this.extra;
                androidx.fragment.app.G_2 inFragment = ((C0_2) this.receiver).c;
                androidx.fragment.app.G_2 outFragment = ((C0_2) this.argument).c;
                // The flag o picks whose getEnterTransitionCallback is called: the argument's
                // fragment when set, the receiver's otherwise.
                if (transitionEffect.o) {
                    outFragment.getEnterTransitionCallback();
                } else {
                    inFragment.getEnterTransitionCallback();
                }
                return;
            }
            case 5:
                notifyExecuted();
                return;
            // Cases 6 to 10 pass their three objects unchanged to a static helper on the matching
            // class; 7 and 10 carry a client certificate request and 8 and 9 a resource request.
            case 6:
                KeyEmbedderResponder.a((KeyEmbedderResponder) this.receiver, (KeyboardMap.KeyPair) this.argument, (KeyEvent) this.extra);
                return;
            case 7:
                WebViewClientProxyApi.WebViewClientCompatImpl.p((WebViewClientProxyApi.WebViewClientCompatImpl) this.receiver, (WebView) this.argument, (ClientCertRequest) this.extra);
                return;
            case 8:
                WebViewClientProxyApi.WebViewClientCompatImpl.A((WebViewClientProxyApi.WebViewClientCompatImpl) this.receiver, (WebView) this.argument, (WebResourceRequest) this.extra);
                return;
            case 9:
                WebViewClientProxyApi.WebViewClientImpl.s((WebViewClientProxyApi.WebViewClientImpl) this.receiver, (WebView) this.argument, (WebResourceRequest) this.extra);
                return;
            case 10:
                WebViewClientProxyApi.WebViewClientImpl.j((WebViewClientProxyApi.WebViewClientImpl) this.receiver, (WebView) this.argument, (ClientCertRequest) this.extra);
                return;
            case 11: {
                PlayerCore playerCore = (PlayerCore) this.receiver;
                Objects.requireNonNull(playerCore);
                // The built list replaces the tracker's periods. When it is empty, firstPeriod and
                // lastPeriod keep their old values and extra is not read.
                ArrayItemList items = ((ListBuilder) this.argument).build();
                AnalyticsCollector collector = playerCore.analyticsCollector;
                PlaybackHandle player = collector.player;
                Objects.requireNonNull(player);
                PeriodTracker tracker = collector.periodTracker;
                Objects.requireNonNull(tracker);
                tracker.periods = FixedList.copyOf(items);
                if (!items.isEmpty()) {
                    tracker.firstPeriod = (PeriodId) items.get(0);
                    PeriodId lastPeriod = (PeriodId) this.extra;
                    Objects.requireNonNull(lastPeriod);
                    tracker.lastPeriod = lastPeriod;
                }
                // The current period is computed only when none is set yet, so an existing one
                // survives a list update.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodTracker.findCurrent(player, tracker.periods, tracker.firstPeriod, tracker.periodInfo);
                }
                // Refreshes the tracker from the player's state after the period fields are in
                // place.
                tracker.refresh(((SimplePlayer) player).getState());
                return;
            }
            case 12: {
                // Speed test: ping, timed download, then upload
                Handler handler = (Handler) this.receiver;
                MethodChannel methodChannel = (MethodChannel) this.argument;
                MethodChannel.Result result = (MethodChannel.Result) this.extra;
                try {
                    long pingStart = System.currentTimeMillis();
                    // The reachability result is ignored. The elapsed time, up to about the 3000
                    // ms timeout, is reported as the ping either way.
                    InetAddress.getByName(MainActivity.speedProbeHost).isReachable(3000);
                    MainActivity.postSpeedUpdate(handler, methodChannel, System.currentTimeMillis() - pingStart, null, null, 24);
                    URLConnection downloadConnection = new URL(MainActivity.speedDownloadUrl).openConnection();
                    downloadConnection.setConnectTimeout(5000);
                    downloadConnection.setReadTimeout(5000);
                    downloadConnection.connect();
                    InputStream inputStream = downloadConnection.getInputStream();
                    byte[] buffer = new byte[8192];
                    long downloadStart = System.currentTimeMillis();
                    long lastReport = System.currentTimeMillis();
                    int totalBytes = 0;
                    // The 7000 ms window is checked only between reads, so a blocking read can
                    // carry the test past it, by at most the read timeout. End of stream stops it early.
                    try {
                        while (System.currentTimeMillis() - downloadStart < 7000) {
                            int read = inputStream.read(buffer);
                            if (read != -1) {
                                totalBytes += read;
                                long now = System.currentTimeMillis();
                                // Progress goes out at most once every 300 ms. For example,
                                // 375,000 bytes after 300 ms gives 3,000,000 bits / 0.3 s /
                                // 1,000,000 = 10.0 Mbit/s.
                                if (now - lastReport >= 300) {
                                    MainActivity.postSpeedUpdate(handler, methodChannel, null, (totalBytes * 8) / ((now - downloadStart) / 1000.0d) / 1000000.0d, null, 20);
                                    lastReport = now;
                                }
                            } else {
                                break;
                            }
                        }
                    } finally {
                        inputStream.close();
                    }
                    // An upload value of 0.0 is sent before the upload starts.
                    MainActivity.postSpeedUpdate(handler, methodChannel, null, null, Double.valueOf(0.0d), 12);
                    // The upload body is 10,485,760 zero bytes.
                    byte[] uploadData = new byte[10485760];
                    URLConnection uploadConnection = new URL(MainActivity.speedUploadUrl).openConnection();
                    uploadConnection.setDoOutput(true);
                    uploadConnection.setConnectTimeout(5000);
                    uploadConnection.setReadTimeout(5000);
                    // Upload timing starts before the output stream is opened, so connection setup
                    // counts toward the elapsed time.
                    long uploadStart = System.currentTimeMillis();
                    OutputStream outputStream = uploadConnection.getOutputStream();
                    outputStream.write(uploadData);
                    outputStream.flush();
                    outputStream.close();
                    // The connection sends the buffered body only when the response is asked for.
                    uploadConnection.getInputStream().close();
                    // Elapsed time is floored at 1 ms, so the divisor is never zero. Timing stops
                    // when the response arrives, without reading its body.
                    MainActivity.postSpeedUpdate(handler, methodChannel, null, null, Double.valueOf(((uploadData.length * 8) / (Math.max(System.currentTimeMillis() - uploadStart, 1L) / 1000.0d)) / 1000000.0d), 12);
                    // The final reply is sent 800 ms after the last update, through the same
                    // handler.
                    handler.postDelayed(new ReplyRunnable(methodChannel, 25, result), 800L);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new ErrorReplyRunnable(result, e, 2));
                    return;
                }
            }
            case 13: {
                MainActivity mainActivity = (MainActivity) this.receiver;
                MethodChannel methodChannel = (MethodChannel) this.argument;
                MethodChannel.Result result = (MethodChannel.Result) this.extra;
                ArrayList arrayList = new ArrayList();
                try {
                    if (Build.VERSION.SDK_INT < 29) {
                        // Older systems expose neighbours through the kernel ARP table
                        File file = new File(MainActivity.arpTable);
                        if (file.exists()) {
                            FileLines.forEachLine(file, new LineHandler(mainActivity, 3, arrayList));
                        }
                    } else {
                        // Probe hosts 1 to 254 of the local subnet and report each reachable one
                        String prefix = mainActivity.getSubnetPrefix();
                        // Up to 254 probes of 100 ms each run one after another, so a scan with no
                        // replies takes at least about 25 seconds.
                        for (int host = 1; host < 255; host++) {
                            String address = prefix + host;
                            try {
                                if (InetAddress.getByName(address).isReachable(100)) {
                                    String hostName = "Unknown";
                                    try {
                                        // A second lookup resolves the name; if it throws, the
                                        // device keeps the name "Unknown".
                                        String resolvedName = InetAddress.getByName(address).getHostName();
                                        if (resolvedName != null) {
                                            hostName = resolvedName;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    Map device = MapUtils.mapOf(new KeyValue("ip", address), new KeyValue("mac", "N/A"), new KeyValue("hostname", hostName));
                                    // Each device found is sent to the channel at once on the main
                                    // looper. In this branch nothing is added to arrayList, so the
                                    // final list is empty.
                                    new Handler(Looper.getMainLooper()).post(new ReplyRunnable(methodChannel, 23, device));
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // The final reply runs as action 14 on the main looper, after the per-device
                    // posts queued earlier in this branch.
                    new Handler(Looper.getMainLooper()).post(new ActionRunnable(methodChannel, arrayList, result, 14));
                    return;
                } catch (Exception e) {
                    Log.e("WifiScan", "Scan failed: " + e.getMessage(), e);
                    new Handler(Looper.getMainLooper()).post(new ErrorReplyRunnable(result, e, 0));
                    return;
                }
            }
            // The completed list is sent first, then onScanDone, and then the pending result is
            // answered with null.
            case 14: {
                MethodChannel methodChannel = (MethodChannel) this.receiver;
                methodChannel.invokeMethod("onScanCompletedWithDevices", (ArrayList) this.argument);
                methodChannel.invokeMethod("onScanDone", null);
                ((MethodChannel.Result) this.extra).success(null);
                return;
            }
            // Sends onPingDone, then answers the result with the text collected in the
            // StringBuilder.
            case 15: {
                ((MethodChannel) this.receiver).invokeMethod("onPingDone", null);
                ((MethodChannel.Result) this.argument).success(((StringBuilder) this.extra).toString());
                return;
            }
            // Reached for every action value without its own case, including negatives and values
            // above 15.
            default: {
                JunkScanner junkScanner = (JunkScanner) this.receiver;
                Context context = (Context) this.argument;
                MethodChannel.Result result = (MethodChannel.Result) this.extra;
                try {
                    Objects.requireNonNull(junkScanner);
                    // The scan results are copied into a new list, which is sent on the main
                    // looper.
                    ArrayList scanResults = new ArrayList(JunkScanner.Companion.scanApks(context));
                    new Handler(Looper.getMainLooper()).post(new ReplyRunnable(result, 27, scanResults));
                    return;
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new ErrorReplyRunnable(result, e, 3));
                    return;
                }
            }
        }
    }
}
