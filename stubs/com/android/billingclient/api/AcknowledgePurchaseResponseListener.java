// Stand-in for the Play Billing listener of a purchase's acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void a(BillingResult billingResult);
}
