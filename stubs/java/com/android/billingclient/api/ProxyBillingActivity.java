// Stand-in for the Google Play Billing library (ProxyBillingActivity), written from the app's calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/** The library's purchase-screen host. The stand-in shows no purchase screen, so it just closes. */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
