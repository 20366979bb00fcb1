// Stand-in for the Google Mobile Ads banner view: an empty frame, no ad is ever served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    // Loads a banner. None comes, and the banner has no listener to tell.
    public void loadAd(AdRequest request) {
    }

    // Destroys the banner.
    public void destroy() {
    }

    // Pauses the banner.
    public void pause() {
    }

    // Resumes the banner.
    public void resume() {
    }
}
