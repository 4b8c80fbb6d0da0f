package app.pay.sdk;

import android.app.Activity;

/**
 * The pay screen a PayService works for.
 */
public class PayActivityHolder {
    public Activity activity;
}
