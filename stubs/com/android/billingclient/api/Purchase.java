// Stand-in for a Play Billing purchase. Only tests make one.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    /**
     * For tests only: a purchase with the given token, state (one of PurchaseState) and
     * acknowledgement.
     */
    public Purchase(String purchaseToken, int purchaseState, boolean acknowledged) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    // The purchase state.
    public int b() {
        return purchaseState;
    }

    // The purchase token.
    public String c() {
        return purchaseToken;
    }

    // Whether the purchase is acknowledged.
    public boolean e() {
        return acknowledged;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        // The purchases.
        public List<Purchase> a() {
            return purchases;
        }
    }
}
