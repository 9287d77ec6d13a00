// Stand-in for Flutter's web view plugin client API: each web view callback is handed on to the
// Dart side, with its arguments in order.
package io.flutter.plugins.webviewflutter;

import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import io.flutter.plugin.common.MethodChannel;
import java.util.Arrays;

public class WebViewClientProxyApi {
    /** A client whose callbacks go toward Dart on its channel. */
    public static class ProxyClient extends WebViewClient {
        private final MethodChannel channel;

        public ProxyClient(MethodChannel channel) {
            this.channel = channel;
        }

        /**
         * Sends arguments as one list on a method channel; Flutter's plugin uses its generated
         * Pigeon API instead.
         */
        void send(String method, Object... arguments) {
            channel.invokeMethod(method, Arrays.asList(arguments));
        }
    }

    /**
     * Unlike the plugin's clients, neither class here overrides a WebViewClient callback; the
     * static helpers forward only when called directly, never from a WebView.
     */
    public static class WebViewClientCompatImpl extends ProxyClient {
        public WebViewClientCompatImpl(MethodChannel channel) {
            super(channel);
        }

        public static void m(WebViewClientCompatImpl client, WebView view, HttpAuthHandler handler, String host, String realm) {
            client.send("onReceivedHttpAuthRequest", client, view, handler, host, realm);
        }

        public static void z(WebViewClientCompatImpl client, WebView view, String realm, String account, String args) {
            client.send("onReceivedLoginRequest", client, view, realm, account, args);
        }

        public static void p(WebViewClientCompatImpl client, WebView view, ClientCertRequest request) {
            client.send("onReceivedClientCertRequest", client, view, request);
        }

        public static void A(WebViewClientCompatImpl client, WebView view, WebResourceRequest request) {
            client.send("requestLoading", client, view, request);
        }
    }

    public static class WebViewClientImpl extends ProxyClient {
        public WebViewClientImpl(MethodChannel channel) {
            super(channel);
        }

        public static void a(WebViewClientImpl client, WebView view, String realm, String account, String args) {
            client.send("onReceivedLoginRequest", client, view, realm, account, args);
        }

        public static void d(WebViewClientImpl client, WebView view, HttpAuthHandler handler, String host, String realm) {
            client.send("onReceivedHttpAuthRequest", client, view, handler, host, realm);
        }

        public static void s(WebViewClientImpl client, WebView view, WebResourceRequest request) {
            client.send("requestLoading", client, view, request);
        }

        public static void j(WebViewClientImpl client, WebView view, ClientCertRequest request) {
            client.send("onReceivedClientCertRequest", client, view, request);
        }
    }
}
