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
import com.google.android.gms.ads.formats.MediaView;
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
    private UnifiedNativeAd nativeAd;
    private PlaybackListener interstitialListener;
    private PlaybackListener nativeListener;
    private boolean showAdOnLoad=false;

    public AdManager(Context context, FrameLayout adFrame) {
        this.context = context;
        bannerView = new AdView(context);
        bannerView.setAdUnitId(context.getString(R.string.admob_banner_id));
        bannerView.setAdSize(buildAdSize(context));
        adFrame.addView(bannerView);
        AdRequest adRequest = new AdRequest.Builder().d();
        bannerView.b(adRequest);
    }

    private AdSize buildAdSize(Context context) {
        int width = AppPreferences.getInstance().getInt("ad_width", 0);
        return AdSize.a(context, width);
    }

    public AdManager(Context context) {
        this.context = context;
    }

    private void showNativeAd(Activity activity, boolean shadedLayout, int bgColor, int fgColor, int btn, int txt, FrameLayout frameLayout, UnifiedNativeAd unifiedNativeAd) {
        if (activity.isDestroyed()) {
            // If this method gets called after the activity has been destroyed, we
            // release the NativeAd and then return immediately.
            unifiedNativeAd.a();
            return;
        }

        // Release the previously shown ad before replacing it.
        if (nativeAd != null) {
            nativeAd.a();
        }

        nativeAd = unifiedNativeAd;
        UnifiedNativeAdView adView = null;
        if (shadedLayout) {
            adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.ad_unified_dialog, null);
        } else {
            adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.ad_unified, null);
        }
        populateUnifiedNativeAdView(unifiedNativeAd, adView, bgColor, fgColor, btn, txt);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, int bgColor, int fgColor, int btn, int txt) {
        UnifiedNativeAdView parent = adView.findViewById(R.id.parent_uav);
        parent.setBackgroundColor(
                bgColor);

        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // Headline and media content.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        ((TextView) adView.getHeadlineView()).setTextColor(
                fgColor);


        adView.getMediaView().setMediaContent(nativeAd.h());
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);


        // Show or hide the secondary views depending on the availability of the data.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
            ((TextView) adView.getBodyView()).setTextColor(
                    fgColor);

        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
            ((Button) adView.getCallToActionView()).setTextColor(txt);
            Drawable background = adView.getCallToActionView().getBackground();

            if (background instanceof LayerDrawable) {
                Drawable outer = ((LayerDrawable) background).getDrawable(0);

                if (outer instanceof GradientDrawable) {
                    ((GradientDrawable) outer).setColor(btn);
                }
            }
        }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.i());
            ((TextView) adView.getPriceView()).setTextColor(
                    fgColor);

        }

        if (nativeAd.k() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.k());
            ((TextView) adView.getStoreView()).setTextColor(
                    fgColor);

        }

        if (nativeAd.j() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((SimpleRatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.j().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.l();

        if (vc.a()) {
            // Attach lifecycle callbacks to the video controller.
            vc.b(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();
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
        int adWidth = (int) (widthPixels / density);
        AppPreferences.getInstance().putInt("ad_width", adWidth);
    }

    @SuppressLint("InflateParams")
    public void loadNativeAd(Activity activity, boolean shadedLayout, FrameLayout frameLayout, int bgColor, int fgColor, int btn, int txt) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.admob_adv_native_id));

        builder.e(
                unifiedNativeAd -> showNativeAd(activity, shadedLayout, bgColor, fgColor, btn, txt, frameLayout, unifiedNativeAd));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .b(true)
                .a();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .f(videoOptions)
                .a();

        builder.g(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void C(int errorCode) {
                Log.d("Ads", "onAdFailedToLoad: " + errorMessage(errorCode));
                PlaybackListener listener = nativeListener!=null ? nativeListener : null;
                if(listener!=null){
                    listener.onCancel();
                }
            }

            @Override
            public void R() {
                PlaybackListener listener = nativeListener!=null ? nativeListener : null;
                if(listener!=null){
                    listener.onPause2();
                }
            }

        };

        AdLoader adLoader = builder.f(adListener).a();

        // Load the Native ad.
        AdRequest adRequest = new AdRequest.Builder().d();
        adLoader.a(adRequest);
    }

    public void loadInterstitialAd(boolean autoShowAfterLoad) {
        try {
            showAdOnLoad=autoShowAfterLoad;
            AdRequest adRequest = new AdRequest.Builder().d();
            interstitialAd.c(adRequest);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    public void destroy() {
        try {
            if(bannerView!=null){
                bannerView.removeAllViews();
                bannerView.a();
            }
            if(nativeAd!=null){
                nativeAd.a();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    public void createInterstitial(String adId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.f(adId);
        interstitialAd.d(new AdListener() {
            @Override
            public void C(int code) {
                super.C(code);
                Log.d("Ads", "onAdFailedToLoad: " + errorMessage(code));
                PlaybackListener listener = interstitialListener!=null ? interstitialListener : null;
                if(listener!=null){
                    listener.onCancel();
                }
            }

            @Override
            public void R() {
                Log.v("interstitial Ad", "Loaded");
                PlaybackListener listener = interstitialListener!=null ? interstitialListener : null;
                if(listener!=null){
                    listener.onPause2();
                }
                if(showAdOnLoad){
                    showInterstitial(false);
                }
            }

            @Override
            public void w() {
                Log.d("interstitial Ad", "Closed");
                PlaybackListener listener = interstitialListener!=null ? interstitialListener : null;
                if(listener!=null){
                    listener.onResume2();
                }
            }
        });
    }

    public boolean isInterstitialLoaded(){
        return interstitialAd.b();
    }

    public void setInterstitialListener(PlaybackListener listener) {
        this.interstitialListener = listener;
    }

    public void setNativeListener(PlaybackListener listener) {
        this.nativeListener = listener;
    }

    public void showInterstitial(boolean showToast) {
        try {
            if (interstitialAd.b()) {
                interstitialAd.i();
            } else {
                Log.e("interstitial Ad", "No Ad");
                PlaybackListener listener = interstitialListener!=null ? interstitialListener : null;
                if(listener!=null){
                    if(showToast){
                        listener.onCancel();
                    }else{
                        listener.onResume2();
                    }
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            PlaybackListener listener = interstitialListener!=null ? interstitialListener : null;
            if(listener!=null){
                if(showToast){
                    listener.onCancel();
                }else{
                    listener.onResume2();
                }
            }
        }
    }

    public void reloadBanner() {
        try {
            if (bannerView != null) {
                bannerView.d();
                AdRequest adRequest = new AdRequest.Builder().d();
                bannerView.b(adRequest);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    public void pauseBanner() {
        try {
            if (bannerView != null) {
                bannerView.c();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }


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
