/*
 * One Runnable class for several replies, chosen by kind in run. Each case casts target and value
 * to what that reply needs, so a mismatched pair throws ClassCastException when run, not when
 * built.
 */
package app.evrovia;

import audio.CancelableCallback;

import events.ResourceHandle;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Map;

/**
 * One posted step toward the caller, chosen by kind; target and value are cast as the kind needs:
 * 19 tells the callback (value) that the audio track of the handle (target) was released; 23 sends
 * a found device (value) to the channel (target); 24 sends one ping output line (value); 25 tells
 * the channel the speed test is done and completes the result (value); 27 replies the APK list
 * (value) on the result (target).
 */
public final class ReplyRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ReplyRunnable(Object target, int kind, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        // Every kind other than 19, 23, 24 and 25 falls to default, which treats target as a
        // Result; so 27, and any unknown kind, replies with the list.
        switch (this.kind) {
            case 19:
                ((CancelableCallback) this.value).onReleased((ResourceHandle) this.target);
                return;
            case 23:
                ((MethodChannel) this.target).invokeMethod("onDeviceFound", (Map) this.value);
                return;
            case 24:
                ((MethodChannel) this.target).invokeMethod("onPingLine", (String) this.value);
                return;
            // The channel hears onSpeedTestDone before the pending result completes with null.
            case 25:
                ((MethodChannel) this.target).invokeMethod("onSpeedTestDone", null);
                ((MethodChannel.Result) this.value).success(null);
                return;
            default:
                ((MethodChannel.Result) this.target).success((ArrayList) this.value);
                return;
        }
    }
}
