// Stand-in for the Google Play Billing library (ConsumeResponseListener), written from the app's calls.
package com.android.billingclient.api;

/** Told how BillingClient.consumeAsync ended for the given purchase token. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
