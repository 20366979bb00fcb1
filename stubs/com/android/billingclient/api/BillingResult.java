// Stand-in for the Play Billing result of a call.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    // The response code, one of BillingClient.BillingResponseCode.
    public int a() {
        return responseCode;
    }
}
