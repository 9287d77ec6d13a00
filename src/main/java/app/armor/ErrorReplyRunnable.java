/*
 * Sends a method-channel error reply for a failed operation when run, for example after being
 * posted to another thread. The kind field picks the error code and message.
 */
package app.armor;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorReplyRunnable implements Runnable {
    public final int kind;
    public final Exception exception;
    public final MethodChannel.Result result;

    public ErrorReplyRunnable(MethodChannel.Result result, Exception e, int kind) {
        this.kind = kind;
        this.result = result;
        this.exception = e;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 is the scan, 1 is ping and 2 is the speed test. Any other value falls to the APK
        // scan error. Only kinds 0 and the default add a prefix to the exception's message.
        switch (this.kind) {
            case 0:
                this.result.error("SCAN_FAILED", "Exception during scan: " + this.exception.getMessage(), null);
                return;
            case 1:
                this.result.error("PING_FAILED", this.exception.getMessage(), null);
                return;
            case 2:
                this.result.error("SPEED_TEST_FAILED", this.exception.getMessage(), null);
                return;
            default:
                this.result.error("APK_SCAN_FAILED", "Failed to scan for APKs: " + this.exception.getMessage(), null);
                return;
        }
    }
}
