package pay.sdk.internal.login.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the login page's links inside the login web view.
 */
public class LoginWebViewClient extends WebViewClient {
    /** The login page's listener for its page events. */
    public interface PageListener {
    }

    public PageListener listener;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
