// Stand-in for the Google Mobile Ads listener of one ad's loading and closing.
package com.google.android.gms.ads;

public abstract class AdListener {

    // The ad failed to load, with one of AdRequest's error codes.
    public void onAdFailedToLoad(int errorCode) {
    }

    // The ad has loaded.
    public void onAdLoaded() {
    }

    // The ad was closed.
    public void onAdClosed() {
    }
}
