/*
 * Loads and displays AdMob ads of three kinds: an adaptive banner placed in a given frame, native
 * ads rendered into caller-supplied layouts, and an interstitial that can show itself once loaded.
 * The banner path runs entirely inside the frame constructor. Native and interstitial ads are
 * driven by loadNativeAd, createInterstitial, loadInterstitialAd and showInterstitial. Load
 * results reach the app through two PlaybackListener fields, which are read when each callback
 * fires, so they can be set after a load has started. The banner width comes from storeAdWidth,
 * and createInterstitial must run before any other interstitial call.
 */
package com.renvora.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.PlaybackListener;

import app.prefs.AppPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

public class AdManager {
    private Context context;
    private AdView bannerView;
    private InterstitialAd interstitialAd;
    /**
     * The native ad currently on screen, kept so that the next loaded ad or destroy() can release
     * it.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Receives interstitial events: onCancel for failures, onAdLoaded, and onAdClosed both for
     * real closes and for some failed shows.
     */
    private PlaybackListener interstitialListener;
    private PlaybackListener nativeListener;
    /**
     * Set by loadInterstitialAd and read in onAdLoaded to decide whether the interstitial is shown
     * as soon as it arrives.
     */
    private boolean showAdOnLoad=false;

    /**
     * Banner constructor: it creates the AdView, sizes it from the stored width, adds it to
     * adFrame and starts the first load straight away.
     */
    public AdManager(Context context, FrameLayout adFrame) {
        this.context = context;
        bannerView = new AdView(context);
        bannerView.setAdUnitId(context.getString(R.string.admob_banner_id));
        // The size depends on a width that storeAdWidth must already have saved.
        bannerView.setAdSize(buildAdSize(context));
        adFrame.addView(bannerView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    /**
     * Reads the dp width saved by storeAdWidth. If nothing was saved, the default 0 is passed
     * unchanged to the adaptive size lookup.
     */
    private AdSize buildAdSize(Context context) {
        int width = AppPreferences.getInstance().getInt("ad_width", 0);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }

    /**
     * Constructor without a banner: bannerView stays null, so reloadBanner, pauseBanner and the
     * banner half of destroy do nothing.
     */
    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * Receives each loaded native ad from the loader built in loadNativeAd, swaps it into
     * frameLayout and keeps it in nativeAd until it is replaced or destroyed.
     */
    private void showNativeAd(Activity activity, boolean shadedLayout, int bgColor, int fgColor, int buttonColor, int buttonTextColor, FrameLayout frameLayout, UnifiedNativeAd unifiedNativeAd) {
        if (activity.isDestroyed()) {
            // If this method gets called after the activity has been destroyed, we
            // release the NativeAd and then return immediately.
            unifiedNativeAd.destroy();
            return;
        }

        // Release the previously shown ad before replacing it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        // Storing the ad here is what lets destroy() or the next arrival release it.
        nativeAd = unifiedNativeAd;
        UnifiedNativeAdView adView = null;
        // shadedLayout picks the dialog-style layout. Both layouts must contain every id that
        // populateUnifiedNativeAdView looks up, or its casts and calls fail on null.
        if (shadedLayout) {
            adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.ad_unified_dialog, null);
        } else {
            adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.ad_unified, null);
        }
        populateUnifiedNativeAdView(unifiedNativeAd, adView, bgColor, fgColor, buttonColor, buttonTextColor);
        // The old content is cleared so the frame holds exactly one ad view.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    /**
     * Registers each asset view with adView, fills it from the ad, applies fgColor to text and
     * buttonColor/buttonTextColor to the button, and only at the end calls setNativeAd so that the
     * populated views are what gets registered.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, int bgColor, int fgColor, int buttonColor, int buttonTextColor) {
        // The root background is set on the parent_uav view inside the inflated layout, not on
        // adView itself.
        UnifiedNativeAdView parent = adView.findViewById(R.id.parent_uav);
        parent.setBackgroundColor(
                bgColor);

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // Headline and media content.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getHeadlineView()).setTextColor(
                fgColor);


        // Media content is set unconditionally, because the media view has no visibility branch.
        // FIT_CENTER keeps images whole inside it.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);


        // Show or hide the secondary views depending on the availability of the data.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getBodyView()).setTextColor(
                    fgColor);

        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((Button) adView.getCallToActionView()).setTextColor(buttonTextColor);
            // The button colour is applied only when the background is a LayerDrawable whose first
            // layer is a GradientDrawable. Any other background keeps its own colour and
            // buttonColor has no effect.
            Drawable background = adView.getCallToActionView().getBackground();

            if (background instanceof LayerDrawable) {
                Drawable outer = ((LayerDrawable) background).getDrawable(0);

                if (outer instanceof GradientDrawable) {
                    ((GradientDrawable) outer).setColor(buttonColor);
                }
            }
        }

        // Body, button, icon and rating use GONE when missing, which collapses their space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store use INVISIBLE instead, so their space stays reserved and the layout does
        // not shift when they are absent.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            ((TextView) adView.getPriceView()).setTextColor(
                    fgColor);

        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            ((TextView) adView.getStoreView()).setTextColor(
                    fgColor);

        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((SimpleRatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            // Attach lifecycle callbacks to the video controller.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Stores the ad width in dp that fits the screen
     *
     */
    public static void storeAdWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float widthPixels = outMetrics.widthPixels;
        // Converts pixels to dp and truncates the result: 1080 px at density 2.75 gives 392.7,
        // which is stored as 392.
        int adWidth = (int) (widthPixels / density);
        AppPreferences.getInstance().putInt("ad_width", adWidth);
    }

    @SuppressLint("InflateParams")
    public void loadNativeAd(Activity activity, boolean shadedLayout, FrameLayout frameLayout, int bgColor, int fgColor, int buttonColor, int buttonTextColor) {
        // Each call builds a new loader for the native unit id. The colours, frame and layout
        // choice are captured in the lambda below for showNativeAd.
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.admob_adv_native_id));

        builder.forUnifiedNativeAd(
                unifiedNativeAd -> showNativeAd(activity, shadedLayout, bgColor, fgColor, buttonColor, buttonTextColor, frameLayout, unifiedNativeAd));

        // Video native ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Failure maps to nativeListener.onCancel and success to onAdLoaded. The field is copied
        // to a local so that the null check and the call use the same value.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("Ads", "onAdFailedToLoad: " + errorMessage(errorCode));
                PlaybackListener listener = nativeListener;
                if(listener!=null){
                    listener.onCancel();
                }
            }

            @Override
            public void onAdLoaded() {
                PlaybackListener listener = nativeListener;
                if(listener!=null){
                    listener.onAdLoaded();
                }
            }

        };

        AdLoader adLoader = builder.withAdListener(adListener).build();

        // Load the Native ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * showAdOnLoad is set before the request so that onAdLoaded sees the new choice. If
     * createInterstitial has not run, interstitialAd is null, and the exception is recorded with
     * no listener call.
     */
    public void loadInterstitialAd(boolean autoShowAfterLoad) {
        try {
            showAdOnLoad=autoShowAfterLoad;
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Releases the banner (its child views first) and the current native ad. The interstitial is
     * left untouched.
     */
    public void destroy() {
        try {
            if(bannerView!=null){
                bannerView.removeAllViews();
                bannerView.destroy();
            }
            if(nativeAd!=null){
                nativeAd.destroy();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Creates a new InterstitialAd on every call, replacing any earlier one, and routes its events
     * to interstitialListener.
     */
    public void createInterstitial(String adId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int code) {
                super.onAdFailedToLoad(code);
                Log.d("Ads", "onAdFailedToLoad: " + errorMessage(code));
                PlaybackListener listener = interstitialListener;
                if(listener!=null){
                    listener.onCancel();
                }
            }

            @Override
            public void onAdLoaded() {
                Log.v("interstitial Ad", "Loaded");
                PlaybackListener listener = interstitialListener;
                if(listener!=null){
                    listener.onAdLoaded();
                }
                // With showAdOnLoad true the ad shows immediately. false is passed as showToast,
                // so a failure at that point reports onAdClosed rather than onCancel.
                if(showAdOnLoad){
                    showInterstitial(false);
                }
            }

            @Override
            public void onAdClosed() {
                Log.d("interstitial Ad", "Closed");
                PlaybackListener listener = interstitialListener;
                if(listener!=null){
                    listener.onAdClosed();
                }
            }
        });
    }

    /**
     * Requires createInterstitial to have run, since interstitialAd is read directly.
     */
    public boolean isInterstitialLoaded(){
        return interstitialAd.isLoaded();
    }

    public void setInterstitialListener(PlaybackListener listener) {
        this.interstitialListener = listener;
    }

    public void setNativeListener(PlaybackListener listener) {
        this.nativeListener = listener;
    }

    /**
     * When the ad cannot be shown, showToast picks the listener callback: true reports onCancel,
     * false reports onAdClosed. Exceptions follow the same route after being recorded.
     */
    public void showInterstitial(boolean showToast) {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.e("interstitial Ad", "No Ad");
                PlaybackListener listener = interstitialListener;
                if(listener!=null){
                    if(showToast){
                        listener.onCancel();
                    }else{
                        listener.onAdClosed();
                    }
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            PlaybackListener listener = interstitialListener;
            if(listener!=null){
                if(showToast){
                    listener.onCancel();
                }else{
                    listener.onAdClosed();
                }
            }
        }
    }

    /**
     * Resumes a banner stopped by pauseBanner and then requests a fresh ad. It does nothing when
     * there is no banner.
     */
    public void reloadBanner() {
        try {
            if (bannerView != null) {
                bannerView.resume();
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerView.loadAd(adRequest);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    public void pauseBanner() {
        try {
            if (bannerView != null) {
                bannerView.pause();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }


    /**
     * Turns the four AdRequest error codes into text for the log lines. Any other code leaves only
     * the log prefix.
     */
    private String errorMessage(int error) {
        String errorMsg = "";
        switch (error) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorMsg = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorMsg = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorMsg = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorMsg = "No fill";
                break;
        }
        return errorMsg;
    }

}
