/*
 * Provides a shared activity skeleton: onCreate stores the activity as context, saves an ad width
 * only while the stored value is still 0, then calls createContentView, setupData and setupViews
 * in that order. Because of that order, subclasses can read their view binding inside setupData.
 * Subclasses may create adHelper, which is then paused, reloaded and destroyed along with the
 * activity lifecycle. The navigation helpers build and start an intent, and any exception goes to
 * Crashlytics instead of propagating.
 */
package com.renvora.speakandtranslator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AppPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renvora.helper.AdManager;

public abstract class BaseActivity extends AppCompatActivity {

  protected Context context;
  protected AdManager adHelper;

  protected void navigateTo(Class activityToLaunch) {
    navigateWithExtras(activityToLaunch, null);
  }

  protected void navigateWithExtras(Class activityToLaunch, Bundle data) {
    try {
      Intent intent = new Intent(this, activityToLaunch);
      if (data != null) {
        intent.putExtras(data);
      }
      startActivity(intent);
    } catch (Exception e) {
      // A failed start, such as a missing manifest entry, is reported and swallowed, so the caller
      // keeps running on the current screen.
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  /**
   * Empty on purpose, with no super call, so nothing from the superclass is written into outState
   * when the system saves this activity.
   */
  @Override @SuppressLint("MissingSuperCall") protected void onSaveInstanceState(Bundle outState) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    int adWidth = AppPreferences.getInstance().getInt("ad_width", 0);
    // 0 is both the default for a missing key and the "not yet stored" marker, so storeAdWidth
    // runs again on each create until a nonzero width is saved.
    if (adWidth == 0) AdManager.storeAdWidth(this);
    setContentView(createContentView());
    setupData(savedInstanceState);
    setupViews(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // adHelper stays null unless a subclass created it, so these lifecycle hooks do nothing on
    // ad-free screens.
    if (adHelper != null) adHelper.destroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (adHelper != null) adHelper.pauseBanner();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (adHelper != null) adHelper.reloadBanner();
  }

  protected abstract View createContentView();

  protected abstract void setupData(Bundle savedInstanceState);

  protected abstract void setupViews(Bundle savedInstanceState);

  protected void navigateForResult(int code, Class activityToLaunch) {
    navigateForResultWithExtras(code, activityToLaunch, null);
  }

  protected void navigateForResultWithExtras(int code, Class activityToLaunch, Bundle data) {
    try {
      Intent intent = new Intent(this, activityToLaunch);
      if (data != null) {
        intent.putExtras(data);
      }
      startActivityForResult(intent, code);
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }
}
