// Stand-in for the Google Play Billing library (BillingClientStateListener), written from the app's calls.
package com.android.billingclient.api;

/** Told how BillingClient.startConnection ended; the stand-in always reports OK. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    /** The stand-in never loses its connection, so it never calls this. */
    void onBillingServiceDisconnected();
}
