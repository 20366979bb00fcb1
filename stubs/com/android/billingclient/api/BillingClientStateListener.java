// Stand-in for the Play Billing listener of the client's connection.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    // The connection is set up.
    void a(BillingResult billingResult);

    // The connection was lost.
    void b();
}
