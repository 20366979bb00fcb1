// Stand-in for the Google Mobile Ads options of native ads.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {

        // Sets the video options.
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        // Builds the options.
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
