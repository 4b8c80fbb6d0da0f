// Stand-in for the Google Play Billing library, Kotlin extensions (SkuDetailsResult), written from the app's calls.
package com.android.billingclient.api;

import java.util.List;

/** A sku query outcome held as one value, for coroutine code. The list is null on an error. */
public final class SkuDetailsResult {
    private final BillingResult billingResult;
    private final List<SkuDetails> skuDetailsList;

    public SkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        this.billingResult = billingResult;
        this.skuDetailsList = skuDetailsList;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public List<SkuDetails> getSkuDetailsList() {
        return skuDetailsList;
    }

    @Override
    public String toString() {
        return "SkuDetailsResult(" + billingResult + ", " + skuDetailsList + ")";
    }
}
