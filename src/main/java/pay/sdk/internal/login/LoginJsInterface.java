package pay.sdk.internal.login;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lanreza.paysdk.login.WebLoginActivity;

import app.resources.PaymentCallback;
import pay.sdk.internal.common.Sdk;

/**
 * The login page's bridge (vdmLoginJs): the page reports its result, which goes to the host's
 * PaymentCallback, and the login page closes. context is cleared when the page is destroyed.
 */
public class LoginJsInterface {
    public Context context;

    public LoginJsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void loginResult(String result, String data) {
        Context current = context;
        if (current instanceof WebLoginActivity) {
            ((WebLoginActivity) current).resultReported = true;
        }
        PaymentCallback callback = Sdk.callbacks.paymentCallback;
        if (callback != null) {
            callback.onResult(result, data);
        }
        if (current instanceof Activity) {
            ((Activity) current).finish();
        }
    }
}
