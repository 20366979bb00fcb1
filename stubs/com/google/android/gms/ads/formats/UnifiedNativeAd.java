// Stand-in for the Google Mobile Ads native ad and its assets. No ad is served here, so none is
// ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {

    // Destroys the ad.
    public abstract void a();

    // The body text.
    public abstract String c();

    // The call to action.
    public abstract String d();

    // The headline.
    public abstract String e();

    // The icon.
    public abstract Image f();

    // The media content.
    public abstract MediaContent h();

    // The price.
    public abstract String i();

    // The star rating.
    public abstract Double j();

    // The store.
    public abstract String k();

    // The video controller.
    public abstract VideoController l();

    public abstract static class Image {

        // The image's drawable.
        public abstract Drawable a();
    }

    public interface MediaContent {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void a(UnifiedNativeAd unifiedNativeAd);
    }
}
