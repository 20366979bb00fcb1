// Stand-in for the Play Billing client. It answers unpaid: the connection succeeds, the store
// knows every product asked for, no purchase exists and a purchase flow ends cancelled by the
// user. Only a test's own call to setTestPurchases gives it purchases to report.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * For tests only: the purchases that every client reports from now on (an empty list or null
     * for none).
     */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }

    // The builder of a client.
    public static Builder d(Context context) {
        return new Builder();
    }

    // Connects; the listener hears of it later, on the main thread.
    public void g(BillingClientStateListener listener) {
        handler.post(() -> listener.a(new BillingResult(BillingResponseCode.OK)));
    }

    // The purchases of the given type.
    public Purchase.PurchasesResult e(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(testPurchases));
    }

    // Looks up the products: each one asked for is known.
    public void f(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        handler.post(() -> listener.a(new BillingResult(BillingResponseCode.OK), details));
    }

    // Acknowledges the purchase with the params' token.
    public void a(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : testPurchases) {
            if (purchase.c().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        handler.post(() -> listener.a(new BillingResult(BillingResponseCode.OK)));
    }

    // Starts a purchase flow: the user cancels it, unless a test has given purchases.
    public void c(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = new ArrayList<>(testPurchases);
        if (purchases.isEmpty()) {
            handler.post(() -> purchasesListener.a(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            handler.post(() -> purchasesListener.a(new BillingResult(BillingResponseCode.OK), purchases));
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        // Enables pending purchases.
        public Builder b() {
            return this;
        }

        // Sets the listener of purchase updates.
        public Builder c(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Builds the client.
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }
}
