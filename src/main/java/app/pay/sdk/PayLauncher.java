package app.pay.sdk;

import android.app.Activity;

import com.lanreza.paysdk.pay.model.PayOrder;

import java.lang.ref.SoftReference;

import app.pay.option.PayOptionLogic;
import paysdk.PayServiceNative;

/**
 * What PayOptionLogic needs to start the chosen pay type: the screen to start it from, the order,
 * the user source and token for the pay screen, and the request code its result comes back with.
 * Errors go to the service's report.
 */
public final class PayLauncher implements PayOptionLogic.PayOptionListener {
    public final PayServiceNative service;
    public final SoftReference<? extends Activity> activityRef;
    public final PayOrder order;
    public final String userSource;
    public final String token;
    public final int requestCode;

    public PayLauncher(PayServiceNative service, SoftReference<? extends Activity> activityRef, PayOrder order,
                       String userSource, String token, int requestCode) {
        this.service = service;
        this.activityRef = activityRef;
        this.order = order;
        this.userSource = userSource;
        this.token = token;
        this.requestCode = requestCode;
    }
}
