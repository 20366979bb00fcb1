// Stand-in for the Google Mobile Ads full-screen ad: it never loads, each load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    // Sets the ad unit id.
    public void setAdUnitId(String adUnitId) {
    }

    // Sets the listener.
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // Loads an ad: the listener hears of the failure a second later, as from a round trip to an ad
    // server, on the main thread.
    public void loadAd(AdRequest request) {
        final AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> target.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL), 1000);
        }
    }

    // Whether an ad is loaded: never.
    public boolean isLoaded() {
        return false;
    }

    // Shows the loaded ad; there is none.
    public void show() {
    }
}
