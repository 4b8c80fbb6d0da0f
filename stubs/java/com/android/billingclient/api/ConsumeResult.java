// Stand-in for the Google Play Billing library, Kotlin extensions (ConsumeResult), written from the app's calls.
package com.android.billingclient.api;

/** A consume outcome held as one value, for coroutine code. */
public final class ConsumeResult {
    private final BillingResult billingResult;
    private final String purchaseToken;

    public ConsumeResult(BillingResult billingResult, String purchaseToken) {
        this.billingResult = billingResult;
        this.purchaseToken = purchaseToken;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "ConsumeResult(" + billingResult + ", " + purchaseToken + ")";
    }
}
