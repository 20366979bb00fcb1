// Stand-in for the Play Billing parameters of a purchase flow.
package com.android.billingclient.api;

public class BillingFlowParams {

    private BillingFlowParams() {
    }

    // A new builder.
    public static Builder e() {
        return new Builder();
    }

    public static class Builder {

        // Sets the product to buy.
        public Builder b(SkuDetails skuDetails) {
            return this;
        }

        // Builds the params.
        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }
}
