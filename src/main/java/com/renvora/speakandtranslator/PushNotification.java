/*
 * Hand-off screen that reads the "LINK" extra set by NotificationOpenHandler and passes it to
 * openPlayStore as a package name.
 */
package com.renvora.speakandtranslator;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.renvora.helper.AppHelper;

public class PushNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final String link = getIntent().getStringExtra("LINK");

        if (!TextUtils.isEmpty(link)) {
            AppHelper.getInstance().openPlayStore(this, link);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes this screen once the store or browser comes to the front.
        finish();
    }
}
