// Stand-in for the Google Mobile Ads native ad loader: each load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) {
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

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        // Sets the listener of loaded ads; none is ever loaded.
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
            return this;
        }

        // Sets the native ad options.
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        // Sets the listener of the load's outcome.
        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        // Builds the loader.
        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
