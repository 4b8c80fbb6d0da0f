// Stand-in for the Google Play Billing library (BillingClient), written from the app's calls.
// There is no Play service behind it: every purchase ends unpaid (USER_CANCELED) unless a test's
// own call (BillingClient.Testing.markPaid) sets the next purchase of a sku paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for in-app purchases. Listeners are called at once, on the calling thread.
 *
 * <p>What a "store" would hold is kept per process in static state shared by all clients:
 * the prices tests set, the skus tests marked paid, and the purchases made and not consumed
 * (so a client built later still sees them through {@link #queryPurchases}).
 */
public class BillingClient {

    /** Response codes carried by {@link BillingResult}. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Sku types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static final Object LOCK = new Object();
    /** sku -> price a test set. */
    private static final Map<String, Price> PRICES = new HashMap<>();
    /** Skus whose next billing flow ends paid. */
    private static final Set<String> PAID_NEXT = new HashSet<>();
    /** purchaseToken -> purchase made and not consumed yet, with its sku type. */
    private static final Map<String, Owned> OWNED = new LinkedHashMap<>();
    private static int orderCount;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Connects at once: the listener is told OK. The first connection also registers the receiver
     * of the store's purchases-updated broadcast (exported, since the store app sends it).
     */
    public void startConnection(BillingClientStateListener stateListener) {
        if (!receiverRegistered && context != null) {
            IntentFilter filter = new IntentFilter(ACTION_PURCHASES_UPDATED);
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (Build.VERSION.SDK_INT >= 33) {
                appContext.registerReceiver(purchasesReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                appContext.registerReceiver(purchasesReceiver, filter);
            }
            receiverRegistered = true;
        }
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    private boolean receiverRegistered;

    /**
     * Passes the broadcast's response code and purchases (INAPP_PURCHASE_DATA_LIST with
     * INAPP_DATA_SIGNATURE_LIST) to the PurchasesUpdatedListener; unreadable purchases are left out.
     */
    private final BroadcastReceiver purchasesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (listener == null) {
                return;
            }
            int code = intent.getIntExtra("RESPONSE_CODE", BillingResponseCode.OK);
            List<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = intent.getStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST");
            List<Purchase> purchases = new ArrayList<>();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    try {
                        purchases.add(new Purchase(data.get(i), signatures != null && i < signatures.size() ? signatures.get(i) : ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            listener.onPurchasesUpdated(new BillingResult(code, intent.getStringExtra("DEBUG_MESSAGE")), purchases.isEmpty() ? null : purchases);
        }
    };

    /** Answers one SkuDetails per requested sku: the price a test set, else a price of 0 USD. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        if (params.skuType == null || params.skuType.isEmpty() || params.skus == null) {
            responseListener.onSkuDetailsResponse(
                    new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "sku type and sku list are required"), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            Price price;
            synchronized (LOCK) {
                price = PRICES.get(sku);
            }
            if (price == null) {
                price = new Price("USD 0.00", 0L, "USD");
            }
            details.add(SkuDetails.of(sku, params.skuType, price.text, price.micros, price.currency));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    /**
     * Runs the purchase screen's outcome right away through the PurchasesUpdatedListener: USER_CANCELED
     * with no purchases, or, when a test marked the sku paid, OK with one new PURCHASED purchase.
     * Returns OK (the flow was started) unless the client is not connected.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult result = disconnected();
            listener.onPurchasesUpdated(result, null);
            return result;
        }
        String sku = params.skuDetails.getSku();
        Purchase purchase = null;
        synchronized (LOCK) {
            if (PAID_NEXT.remove(sku)) {
                purchase = newPurchase(sku);
                OWNED.put(purchase.getPurchaseToken(), new Owned(purchase, params.skuDetails.getType()));
            }
        }
        if (purchase == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null);
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** OK and the purchase is gone for a token that is owned; ITEM_NOT_OWNED for any other. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (!ready) {
            responseListener.onConsumeResponse(disconnected(), params.purchaseToken);
            return;
        }
        boolean owned;
        synchronized (LOCK) {
            owned = params.purchaseToken != null && OWNED.remove(params.purchaseToken) != null;
        }
        BillingResult result = owned
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase");
        responseListener.onConsumeResponse(result, params.purchaseToken);
    }

    /** The purchases of this sku type made and not consumed yet. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (LOCK) {
            for (Owned owned : OWNED.values()) {
                if (owned.skuType.equals(skuType)) {
                    purchases.add(owned.purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "startConnection was not called");
    }

    /** Called with LOCK held. */
    private Purchase newPurchase(String sku) {
        orderCount++;
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "STANDIN." + orderCount);
            json.put("packageName", context.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("acknowledged", false);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Accepted; the stand-in never makes pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("a context and a PurchasesUpdatedListener are required");
            }
            return new BillingClient(context, listener);
        }
    }

    /** Hooks for tests: the only way a purchase ends paid. */
    public static final class Testing {
        private Testing() {
        }

        /** The price querySkuDetailsAsync answers for this sku, e.g. ("USD 1.99", 1990000, "USD"). */
        public static void setPrice(String sku, String priceText, long priceMicros, String currencyCode) {
            synchronized (LOCK) {
                PRICES.put(sku, new Price(priceText, priceMicros, currencyCode));
            }
        }

        /** The next billing flow for this sku ends paid (once). */
        public static void markPaid(String sku) {
            synchronized (LOCK) {
                PAID_NEXT.add(sku);
            }
        }

        /** Forgets prices, paid marks and owned purchases. */
        public static void reset() {
            synchronized (LOCK) {
                PRICES.clear();
                PAID_NEXT.clear();
                OWNED.clear();
                orderCount = 0;
            }
        }
    }

    private static final class Price {
        final String text;
        final long micros;
        final String currency;

        Price(String text, long micros, String currency) {
            this.text = text;
            this.micros = micros;
            this.currency = currency;
        }
    }

    private static final class Owned {
        final Purchase purchase;
        final String skuType;

        Owned(Purchase purchase, String skuType) {
            this.purchase = purchase;
            this.skuType = skuType;
        }
    }
}
