package paysdk;

import android.content.Intent;

import com.lanreza.paysdk.pay.model.PayError;

import app.log.Logger;
import app.resources.PaySdk;

/**
 * The pay SDK's entry service: its test-mode flag, its error report, and the translation of a pay
 * screen's result into PaySdkCallback calls.
 */
public final class PayServiceNative {
    public static final String TAG = "PayServiceNative";

    private static final PayServiceNative instance = new PayServiceNative();

    public static PayServiceNative getInstance() {
        return instance;
    }

    /** The SDK's test mode, shared with every pay SDK request through PaySdk.instance.debug. */
    public boolean isDebug() {
        return PaySdk.instance.debug;
    }

    public void setDebug(boolean debug) {
        PaySdk.instance.debug = debug;
    }

    /** Logs an error of a payment's start; it does not end the payment. */
    public void reportError(String msg) {
        Logger.error(TAG, msg);
    }

    /**
     * The pay screens finish with 10005 (success), 10004 (failure, errMsg), 10001 (error, errCode
     * and errMsg) or 10002 (cancel); any other result, such as a screen closed without one, counts
     * as a cancel.
     */
    public static void onActivityResult(String orderId, int requestCode, int resultCode, Intent data, PaySdkCallback callback) {
        Logger.info(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + orderId);
        if (callback == null) {
            return;
        }
        String errMsg = data != null ? data.getStringExtra("errMsg") : null;
        switch (resultCode) {
            case 10005:
                callback.onPaySuccess(orderId);
                break;
            case 10004:
                callback.onPayFailed(orderId, new PayError(PayError.TRAN_FAIL, errMsg));
                break;
            case 10001:
                int errCode = data != null ? data.getIntExtra("errCode", PayError.UNKNOWN_ERROR) : PayError.UNKNOWN_ERROR;
                callback.onPayFailed(orderId, new PayError(errCode, errMsg));
                break;
            default:
                callback.onPayCancel(orderId, errMsg);
                break;
        }
    }
}
