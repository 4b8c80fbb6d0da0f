// Stand-in for the Google Play Billing library (PurchasesUpdatedListener), written from the app's calls.
package com.android.billingclient.api;

import java.util.List;

/** Told how a billing flow ended; purchases is null unless the result is OK. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
