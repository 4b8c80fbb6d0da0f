package app.pay.sdk.net;

import android.content.Context;

import com.lanreza.paysdk.pay.model.PaymentOption;

import app.pay.core.PaymentProvider;
import app.pay.option.PayOptionLogic;
import pay.helper.FailureCallback;

/** Asks the payment provider of a pay type about its UPI apps and whether an option of it can pay. */
public final class Crypto {
    private Crypto() {
    }

    /** The packages of the UPI apps the pay type's provider can pay through; empty when there is none. */
    public static String[] getUpiPackages(Context context, String payType) {
        PaymentProvider provider = PayOptionLogic.findPayHandler(payType);
        String[] packages = provider != null ? provider.getRequiredPermissions(context) : null;
        return packages != null ? packages : new String[0];
    }

    /** Lets the pay type's provider check the option's entry code; without a provider the callback fails at once. */
    public static void checkPayInfo(Context context, String payType, PaymentOption option, String code, FailureCallback callback) {
        PaymentProvider provider = PayOptionLogic.findPayHandler(payType);
        if (provider != null) {
            provider.checkPayment(context, option, code, callback);
        } else {
            callback.onFailure();
        }
    }
}
