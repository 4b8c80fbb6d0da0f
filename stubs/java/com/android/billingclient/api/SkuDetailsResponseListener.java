// Stand-in for the Google Play Billing library (SkuDetailsResponseListener), written from the app's calls.
package com.android.billingclient.api;

import java.util.List;

/** Told the answer of BillingClient.querySkuDetailsAsync; the list is null on an error. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
