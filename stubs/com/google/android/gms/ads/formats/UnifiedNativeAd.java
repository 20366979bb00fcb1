// Stand-in for the Google Mobile Ads native ad and its assets. No ad is served here, so none is
// ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {

    // Destroys the ad.
    public abstract void destroy();

    // The body text.
    public abstract String getBody();

    // The call to action.
    public abstract String getCallToAction();

    // The headline.
    public abstract String getHeadline();

    // The icon.
    public abstract Image getIcon();

    // The media content.
    public abstract MediaContent getMediaContent();

    // The price.
    public abstract String getPrice();

    // The star rating.
    public abstract Double getStarRating();

    // The store.
    public abstract String getStore();

    // The video controller.
    public abstract VideoController getVideoController();

    public abstract static class Image {

        // The image's drawable.
        public abstract Drawable getDrawable();
    }

    public interface MediaContent {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
