/*
 * Runs one of several unrelated tasks chosen by kind, reusing five untyped fields whose meaning
 * depends on that kind. Kind 0 applies an update to uniquely named periodic work, either replacing
 * the stored spec or enqueuing afresh. Kinds 1 to 4 forward WebView client callbacks to static
 * helpers on the proxy classes. Kind 5 releases an AudioTrack and counts down a shared executor's
 * users. Any other kind, including the 6 set by the ping constructor, runs ping against a host and
 * streams its output over a method channel.
 */
package app.work;

import sync.ReleasableHandle;

import android.media.AudioTrack;
import android.os.Handler;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.lD;

import operation.BaseWorkRequest;
import operation.WorkEnqueuer;
import operation.WorkFailure;
import operation.WorkRequest;
import operation.WorkResults;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import audio.CancelableCallback;
import audio.SharedExecutor;

import app.armor.ErrorReplyRunnable;

import app.evrovia.ActionRunnable;
import app.evrovia.ReplyRunnable;

public final class TaskRunnable implements Runnable {
    // Selects which task run() performs
    public final int kind;
    /**
     * Argument slots whose types are fixed by kind; run casts them, so a mismatched constructor
     * call fails with ClassCastException when run.
     */
    public final Object first;
    public final Object third;
    public final Object fourth;
    public final Object second;
    public final Object fifth;

    /**
     * Auth-style layout: host goes in second and the handler in fourth, as kinds 1 and 4 read
     * them.
     */
    public TaskRunnable(WebViewClient webViewClient, WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm, int kind) {
        this.kind = kind;
        this.first = webViewClient;
        this.third = webView;
        this.fourth = httpAuthHandler;
        this.second = host;
        this.fifth = realm;
    }

    /**
     * Places realm in second and account in fourth, the order kinds 2 and 3 read.
     */
    public TaskRunnable(WebViewClient webViewClient, WebView webView, String realm, String account, String args, int kind) {
        this.kind = kind;
        this.first = webViewClient;
        this.third = webView;
        this.second = realm;
        this.fourth = account;
        this.fifth = args;
    }

    public TaskRunnable(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Fixes kind at 6, which run handles in its default branch.
     */
    public TaskRunnable(String host, StringBuilder sb, Handler handler, MethodChannel methodChannel, MethodChannel.Result result) {
        this.kind = 6;
        this.second = host;
        this.first = sb;
        this.third = handler;
        this.fourth = methodChannel;
        this.fifth = result;
    }

    @Override
    public final void run() {
        switch (this.kind ) {
            case 0:
                WorkManagerImpl workManagerImpl = (WorkManagerImpl) this.first;
                String name = (String) this.second;
                model.WorkCompleter completer = (model.WorkCompleter) this.third;
                EnqueueUniqueWorkAction enqueueUniqueWorkAction = (EnqueueUniqueWorkAction) this.fourth;
                BaseWorkRequest baseWorkRequest = (WorkRequest) this.fifth;
                WorkDatabase workDatabase = workManagerImpl.workDatabase;
                model.WorkSpecDao workSpecDao = workDatabase.t();
                ArrayList idAndStates = workSpecDao.getIdAndStatesForName(name);
                // More than one id for the name means a chain, which is rejected below.
                if (idAndStates.size() <= 1) {
                    model.WorkNameState workNameState = (model.WorkNameState) kotlin.collections.CollectionsKt.firstOrNull(idAndStates);
                    // No existing work for the name, so the request is enqueued as new.
                    if (workNameState == null) {
                        enqueueUniqueWorkAction.invoke();
                        return;
                    }
                    String workSpecId = workNameState.id;
                    model.WorkSpec workSpec = workSpecDao.getWorkSpec(workSpecId);
                    if (workSpec == null) {
                        completer.complete(new WorkFailure(new IllegalStateException("WorkSpec with " + workSpecId + ", that matches a name \"" + name + "\", wasn't found")));
                        return;
                    }
                    // Only periodic work can be updated here; the stored spec's type must match.
                    if (!workSpec.isPeriodic()) {
                        completer.complete(new WorkFailure(new UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.")));
                        return;
                    }
                    // A stored state of 6 makes the old spec get deleted and the request enqueued
                    // as new, instead of updated in place.
                    if (workNameState.state == 6) {
                        workSpecDao.delete(workSpecId);
                        enqueueUniqueWorkAction.invoke();
                        return;
                    }
                    // Copies the new request's spec but keeps the existing id, so updateWork
                    // replaces the stored work rather than adding another.
                    model.WorkSpec updatedWorkSpec = model.WorkSpec.copy(baseWorkRequest.workSpec, workNameState.id, 0, null, null, 0, 0L, 0, 0, 0L, 0, 8388606);
                    try {
                        Processor processor = workManagerImpl.processor;
                        lD configuration = workManagerImpl.configuration;
                        List list = workManagerImpl.schedulers;
                        WorkEnqueuer.updateWork(processor, workDatabase, configuration, list, updatedWorkSpec, baseWorkRequest.tags);
                        completer.complete(WorkResults.SUCCESS);
                        return;
                    } catch (Throwable th) {
                        // Any error from the update is reported through the completer, not thrown.
                        completer.complete(new WorkFailure(th));
                        return;
                    }
                }
                completer.complete(new WorkFailure(new UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.")));
                return;
            case 1:
                WebView webView = (WebView) this.third;
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) this.fourth;
                // Kinds 1 to 4 only unpack the fields and pass them to the matching static helper.
                WebViewClientProxyApi.WebViewClientCompatImpl.m((WebViewClientProxyApi.WebViewClientCompatImpl) this.first, webView, httpAuthHandler, (String) this.second, (String) this.fifth);
                return;
            case 2:
                WebView webView2 = (WebView) this.third;
                String account = (String) this.fourth;
                WebViewClientProxyApi.WebViewClientCompatImpl.z((WebViewClientProxyApi.WebViewClientCompatImpl) this.first, webView2, (String) this.second, account, (String) this.fifth);
                return;
            case 3:
                WebView webView3 = (WebView) this.third;
                String accountName = (String) this.fourth;
                WebViewClientProxyApi.WebViewClientImpl.a((WebViewClientProxyApi.WebViewClientImpl) this.first, webView3, (String) this.second, accountName, (String) this.fifth);
                return;
            case 4:
                WebView webView4 = (WebView) this.third;
                HttpAuthHandler httpAuthHandler2 = (HttpAuthHandler) this.fourth;
                WebViewClientProxyApi.WebViewClientImpl.d((WebViewClientProxyApi.WebViewClientImpl) this.first, webView4, httpAuthHandler2, (String) this.second, (String) this.fifth);
                return;
            case 5:
                AudioTrack audioTrack = (AudioTrack) this.first;
                events.ResourceHandle resourceHandle = (events.ResourceHandle) this.second;
                Handler handler = (Handler) this.third;
                CancelableCallback cancelableCallback = (CancelableCallback) this.fourth;
                ReleasableHandle releasableHandle = (ReleasableHandle) this.fifth;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // Runs even if flush or release throws; the reply is posted only when there is
                    // a handle and the handler's thread is still alive.
                    if (resourceHandle != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new ReplyRunnable(resourceHandle, 19, cancelableCallback));
                    }
                    releasableHandle.release();
                    // The last pending release shuts the shared executor down
                    synchronized (SharedExecutor.lock) {
                        // Example: with two pending releases the count goes 2 to 1 and the
                        // executor stays; the next release takes it 1 to 0, shuts it down and
                        // clears the reference.
                        int remaining = SharedExecutor.pendingCount - 1;
                        SharedExecutor.pendingCount = remaining;
                        if (remaining == 0) {
                            SharedExecutor.executor.shutdown();
                            SharedExecutor.executor = null;
                        }
                    }
                }
            // Reached for kind 6 and for any kind value not handled above.
            default:
                String host = (String) this.second;
                Handler uiHandler = (Handler) this.third;
                MethodChannel.Result result = (MethodChannel.Result) this.fifth;
                // Streams each ping output line to the channel, then replies with the whole output
                try {
                    // Runs ping with at most five packets against host as an external process.
                    Process process = Runtime.getRuntime().exec(new String[] {"ping", "-c", "5", host});
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    while (true) {
                        try {
                            String line = bufferedReader.readLine();
                            StringBuilder sb = (StringBuilder) this.first;
                            MethodChannel methodChannel = (MethodChannel) this.fourth;
                            if (line != null) {
                                sb.append(line).append('\n');
                                // Each line goes to the channel as soon as it is read, and is also
                                // kept in sb for the final reply.
                                uiHandler.post(new ReplyRunnable(methodChannel, 24, line));
                            } else {
                                // End of output: wait for the process to finish, then send the
                                // collected text.
                                process.waitFor();
                                process.exitValue();
                                process.destroy();
                                uiHandler.post(new ActionRunnable(methodChannel, result, sb, 15));
                                return;
                            }
                        } catch (Exception readFailure) {
                            // Destroying the process also closes its streams.
                            process.destroy();
                            // A read failure ends the loop with an error reply, after destroying
                            // the process.
                            uiHandler.post(new ErrorReplyRunnable(result, readFailure, 1));
                            return;
                        }
                    }
                } catch (Exception startFailure) {
                    // Reached when the process cannot be started; only the error reply is sent.
                    uiHandler.post(new ErrorReplyRunnable(result, startFailure, 1));
                }
        }
    }
}
