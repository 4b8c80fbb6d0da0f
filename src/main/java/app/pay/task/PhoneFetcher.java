/*
 * Pairs the Activity used to send the phone request with the callback that receives the number.
 */
package app.pay.task;

import android.app.Activity;

import app.pay.order.PhoneCallback;

public class PhoneFetcher {

    public Activity activity;
    public PhoneCallback listener;

    public PhoneFetcher(Activity activity, PhoneCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
