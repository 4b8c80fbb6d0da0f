package pay.sdk.internal.login.web;

import android.webkit.WebChromeClient;

/**
 * The login page's chrome client: the platform's dialogs and progress for the page.
 */
public class LoginWebChromeClient extends WebChromeClient {
}
