/*
 * Decides, for each incoming OneSignal push, whether the app shows it. The payload's extra data is
 * checked against installed apps through AppHelper.isPackageInstalled; when there is no match, the
 * notification is displayed here with the launcher icon as its small icon.
 */
package com.renvora.onesignalhandler;

import android.text.TextUtils;

import com.renvora.helper.AppHelper;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationExtender extends NotificationExtenderService {

    /**
     * Uses only the value under the last key the data iterator returns. The notification is
     * suppressed (true) only when that value names an installed package.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        boolean isFound = false;
        final JSONObject data = receivedResult.payload.additionalData;

        if (data != null) {
            final Iterator<String> keyIterator = data.keys();
            // Stays empty when the data has no keys. optString then returns an empty string, so no
            // package lookup runs and the notification is shown.
            String key = "";
            while (keyIterator.hasNext()) {
                key = keyIterator.next();
            }

            final String value = data.optString(key);

            if (!TextUtils.isEmpty(value)) {
                isFound = AppHelper.getInstance().isPackageInstalled(this, value);
            }
        }

        if (!isFound) {
            final OverrideSettings settings = new OverrideSettings();
            settings.extender = builder -> builder.setSmallIcon(R.mipmap.ic_launcher);
            displayNotification(settings);
        }

        return isFound;
    }
}
