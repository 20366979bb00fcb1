// Stand-in for the Play Billing parameters of a product lookup.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    // A new builder.
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus = new ArrayList<>();

        // Sets the product ids.
        public Builder b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        // Sets the product type.
        public Builder c(String skuType) {
            return this;
        }

        // Builds the params.
        public SkuDetailsParams a() {
            return new SkuDetailsParams(skus);
        }
    }
}
