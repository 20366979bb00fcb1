// Stand-in for the Google Mobile Ads video options of native ads.
package com.google.android.gms.ads;

public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {

        // Whether the video starts muted.
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        // Builds the options.
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
