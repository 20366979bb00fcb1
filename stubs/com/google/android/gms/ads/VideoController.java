// Stand-in for the Google Mobile Ads controller of an ad's video.
package com.google.android.gms.ads;

public class VideoController {

    // Whether the ad has video content.
    public boolean hasVideoContent() {
        return false;
    }

    // Sets the callbacks of the video's lifecycle.
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        // The video has ended.
        public void onVideoEnd() {
        }
    }
}
