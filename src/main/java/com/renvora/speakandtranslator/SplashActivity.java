/*
 * Runs the launch screen. setupData drops a duplicate launcher instance, picks the wait time,
 * starts text-to-speech and resets some stored data after a version change. setupViews prepares an
 * interstitial and a native ad for users who still see ads. onResume shows the loading view and
 * schedules delayRunnable, which either reveals the start button or, when ads are removed, opens
 * MainActivity directly. The start button shows a loaded interstitial, and onAdClosed then opens
 * MainActivity.
 */
package com.renvora.speakandtranslator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.callback.PlaybackListener;
import app.prefs.AppPreferences;
import app.ids.TextToSpeechManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvora.helper.AdManager;
import com.renvora.helper.AppHelper;
import com.renvora.speakandtranslator.englishalltranslationlanguages.Global;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.renvora.speakandtranslator.englishalltranslationlanguages.databinding.SplashBinding;

public class SplashActivity extends BaseActivity implements PlaybackListener {

  private SplashBinding binding;

  private long splashDelay = 7000; //total time to display the splash (ad) screen
  private int adFailures = 0;
  private boolean adFinished = false;
  private boolean paused = false;

  private final Handler handler = new Handler();

  /**
   * Waits until an ad has loaded, three loads have failed, or the delay reaches 10000 ms. With ads
   * and nothing loaded, the first check runs at 7000 ms and then repeats each second at 8000, 9000
   * and 10000. The button therefore appears about 10 s after resume. splashDelay is never reset,
   * so a later onResume waits the grown value.
   */
  private Runnable delayRunnable = new Runnable() {
    @Override public void run() {
      if (adFailures >= 3 || splashDelay >= 10000 || adFinished) {
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) setAdVisible(true);
        else launchMainActivity();
      } else {
        splashDelay += 1000;
        handler.postDelayed(this, 1000);
      }
    }
  };

    @Override
    protected View createContentView() {
        binding = SplashBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        // A launcher start on top of an existing task finishes this copy at once, and the return
        // skips only the rest of setupData.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        // Ad-free users wait 2000 ms. adFinished is set in setupViews, so the first check goes
        // straight to MainActivity.
        if (AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            splashDelay = 2000;
          binding.paidLayout.setVisibility(View.VISIBLE);
          binding.unpaidLayout.setVisibility(View.GONE);
        } else {
            splashDelay = 7000;
          binding.paidLayout.setVisibility(View.GONE);
          binding.unpaidLayout.setVisibility(View.VISIBLE);
        }

        TextToSpeechManager.getInstance().initialize(context, null);

        String currentVersionName = AppHelper.getInstance().getAppVersion(context);
        String savedVersionName = AppPreferences.getInstance().getString("version_name", "2.0");
        // The new name is saved last, so this reset runs once per version change. It clears saved
        // translation data, marks alarms unset and cancels the daily alarm.
        if (!TextUtils.isEmpty(currentVersionName) && !currentVersionName.equals(savedVersionName)) {
            AppPreferences.getInstance().putString("saved_translation_data", "");
            AppPreferences.getInstance().putBoolean("is_alarms_set", false);
            AppHelper.getInstance().cancelDailyAlarm(context);
            AppPreferences.getInstance().putString("version_name", currentVersionName);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        if (AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            adFinished = true;
        } else {
          adHelper = new AdManager(context);
          adHelper.createInterstitial(getString(R.string.admob_interstitial_id_as));
          adHelper.setInterstitialListener(this);
          adHelper.loadNativeAd(this, false, binding.adPlaceholder, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.white), getResources().getColor(R.color.off_black), getResources().getColor(R.color.white));
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Splash Screen");
        FirebaseAnalytics mFirebaseAnalytics = ((Global) getApplication()).firebaseAnalytics;
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    @Override
    public void onAdClosed() {
      launchMainActivity();
    }

    /**
     * Counts a failed interstitial load and retries it, but only while in the foreground. The
     * third failure lets delayRunnable stop waiting.
     */
    @Override
    public void onCancel() {
      if (!paused) {
        adFailures++;
        if (adHelper != null) adHelper.loadInterstitialAd( true);
      }
    }

    @Override
    public void onAdLoaded() {
      adFinished = true;
    }

    @Override
    protected void onPause() {
        paused = true;
      // Stops the pending check so nothing navigates while the screen is in the background.
      handler.removeCallbacks(delayRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
      setAdVisible(false);
      // Removing the callback before posting keeps a single delayRunnable pending across repeated
      // resumes.
      handler.removeCallbacks(delayRunnable);
      handler.postDelayed(delayRunnable, splashDelay);

      if (adHelper != null && !adHelper.isInterstitialLoaded()) adHelper.loadInterstitialAd( false);
      super.onResume();
    }

  private void launchMainActivity() {
    navigateTo(MainActivity.class);
    finish();
  }

  private void setAdVisible(boolean adScreenVisible) {
    if (adScreenVisible) {
      binding.loadingLayout.setVisibility(View.GONE);
      binding.startButton.setVisibility(View.VISIBLE);
    } else {
      binding.loadingLayout.setVisibility(View.VISIBLE);
      binding.startButton.setVisibility(View.GONE);
    }
  }

  public void onStartClick(View view) {
    // Without a loaded interstitial, or with no adHelper at all, the tap goes straight to
    // MainActivity.
    if (adHelper != null && adHelper.isInterstitialLoaded()) adHelper.showInterstitial(true);
    else launchMainActivity();
  }
}
