package com.renvora.onesignalhandler;

import android.text.TextUtils;

import com.renvora.helper.AppHelper;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.onesignal.e1;
import com.onesignal.z;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationExtender extends z {

    /**
     * Uses only the value under the last key the data iterator returns. The notification is
     * suppressed (true) only when that value names an installed package.
     */
    @Override
    protected boolean m(e1 receivedResult) {

        boolean isFound = false;
        final JSONObject data = receivedResult.a.e;

        if (data != null) {
            final Iterator<String> keyIterator = data.keys();
            String key = "";
            while (keyIterator.hasNext()) {
                key = keyIterator.next().toString();
            }

            final String value = data.optString(key);

            if (!TextUtils.isEmpty(value)) {
                isFound = AppHelper.getInstance().isPackageInstalled(this, value);
            }
        }

        // Otherwise the notification is shown with the launcher icon as its small icon.
        if (!isFound) {
            final z.a settings = new z.a();
            settings.a = builder -> builder.setSmallIcon(R.mipmap.ic_launcher);
            k(settings);
        }

        return isFound;
    }
}
