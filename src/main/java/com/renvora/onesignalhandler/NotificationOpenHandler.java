/*
 * Handles taps on OneSignal notifications. The Context given to the constructor is kept and used
 * for every later startActivity call. A non-empty data value goes to PushNotification as "LINK",
 * where it is used as a package name for the Play Store.
 */
package com.renvora.onesignalhandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvora.helper.ActivityTracker;
import com.renvora.speakandtranslator.PushNotification;
import com.renvora.speakandtranslator.SplashActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

    private Context context;

    public NotificationOpenHandler(Context context) {
        this.context = context;
    }

    /**
     * With data, it opens PushNotification with the value under the last key as "LINK". Without
     * data, it launches the splash screen only when the app is not already running.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult openResult) {

        final JSONObject data = openResult.notification.payload.additionalData;
        if (data != null) {
            final Iterator<String> keys = data.keys();
            // Same last-key rule as NotificationExtender; an empty data object leaves the key
            // empty.
            String key = "";
            while (keys.hasNext()) {
                key = keys.next();
            }
            final String openUrl = data.optString(key);
            // If data is present but its value is empty, nothing opens, not even the splash
            // screen.
            if (!TextUtils.isEmpty(openUrl)) {
                final Intent intent = new Intent(context, PushNotification.class);
                intent.putExtra("LINK", openUrl);
                // NEW_TASK is needed because the stored context may not be an Activity.
                // EXCLUDE_FROM_RECENTS keeps this short-lived screen out of recents, and
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking
                // another.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        } else {
            // If the app is already running, the tap leaves the current screen unchanged.
            if (!ActivityTracker.isAppRunning()) {
                final Intent launchIntent = new Intent(context, SplashActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(launchIntent);
            }
        }
    }
}
