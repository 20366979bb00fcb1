/*
 * Application subclass set up once per process before any activity runs. It installs MultiDex and
 * keeps the application context statically for getAppContext. It also initialises Firebase,
 * keeping the FirebaseAnalytics instance that activities read through getApplication(). Other
 * startup steps register ActivityTracker for lifecycle callbacks and start Mobile Ads with an
 * empty callback. OneSignal is configured to show notifications in the foreground and to
 * unsubscribe when notifications are disabled.
 */
package com.renvora.speakandtranslator.englishalltranslationlanguages;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvora.helper.ActivityTracker;
import com.renvora.onesignalhandler.NotificationOpenHandler;
import com.renvora.onesignalhandler.NotificationReceivedHandler;
import com.onesignal.OneSignal;

public class Global extends Application {

  private static Context appContext;
  public FirebaseAnalytics firebaseAnalytics;

  public static Context getAppContext() {
    return appContext;
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this.getApplicationContext();
    FirebaseApp.initializeApp(this);
    firebaseAnalytics = FirebaseAnalytics.getInstance(this);

    registerActivityLifecycleCallbacks(new ActivityTracker());

    MobileAds.initialize(getApplicationContext(), initializationStatus -> {});

    OneSignal.Builder builder = OneSignal.startInit(this);
    builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
    builder.setNotificationReceivedHandler(new NotificationReceivedHandler());
    builder.setNotificationOpenedHandler(new NotificationOpenHandler(getApplicationContext()));
    builder.unsubscribeWhenNotificationsAreDisabled(true);
    builder.init();
  }
}
