package pay.sdk.internal.login.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of the login page.
 */
public class LoginWebView extends WebView {
    public LoginWebView(Context context) {
        super(context);
    }
}
