/*
 * Owns the WebView a player page runs in and links it to two pluggable handlers. Resource requests
 * from the page go first to clientCallback, which can answer them or pass them back to the
 * WebView. Script calls on the "QtPlayer" object go through Bridge to jsHandler. Either handler
 * can be set or replaced at any time after construction, and while one is null its calls fall
 * through or are ignored.
 */
package app.youtube.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView a web player page runs in, with the page's script bridge ("QtPlayer").
 */
public class WebHost {
    public final WebView webView;
    public WebClientBase clientCallback;
    public JsCallback jsHandler;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebHost(Context context) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // The page needs script to run, and it gets DOM storage as well.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start media without a user tap, so start() from code can play.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Read once into a local: WebView calls this off the main thread, so the field
                // could change between the null check and the call.
                WebClientBase client = clientCallback;
                if (client != null) {
                    WebResourceResponse response = client.shouldInterceptRequest(view, request.getUrl().toString());
                    if (response != null) {
                        return response;
                    }
                }
                // Reached when no callback is set or the callback returns null, so the WebView
                // loads the resource itself.
                return super.shouldInterceptRequest(view, request);
            }
        });
        // The page's script reaches Bridge under this name. Only its @JavascriptInterface methods
        // are visible to the page.
        webView.addJavascriptInterface(new Bridge(this), "QtPlayer");
    }

    public View getView() {
        return webView;
    }

    public void setWebViewClientCallBack(WebClientBase callback) {
        this.clientCallback = callback;
    }

    public void setJsHandler(JsCallback handler) {
        this.jsHandler = handler;
    }

    public void loadUrl(String url) {
        // Posted to the WebView's thread, so loadUrl can be called from any thread.
        // loadDataWithBaseURL is not posted and must be called on that thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void destroy() {
        // After destroy the WebView must not be used again, including through loadUrl.
        webView.destroy();
    }

    /**
     * Answers the page's resource requests; null lets the WebView load the resource itself.
     */
    public abstract static class WebClientBase {
        public abstract WebResourceResponse shouldInterceptRequest(View view, String url);
    }

    /** The object the page's script calls, handing each call to the js handler. */
    public static class Bridge {
        public final WebHost host;

        public Bridge(WebHost host) {
            this.host = host;
        }

        @JavascriptInterface
        public void onError(String message) {
            // Script calls arrive on a WebView background thread, not the main thread, so the
            // handler runs there. The field is read once for the same reason as clientCallback.
            JsCallback handler = host.jsHandler;
            if (handler != null) {
                handler.onError(message);
            }
        }
    }
}
