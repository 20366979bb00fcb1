// Stand-in for the Play Billing details of a product.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    // The product id.
    public String b() {
        return sku;
    }
}
