// Stand-in for the Play Billing listener of a product lookup.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void a(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
