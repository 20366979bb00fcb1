/*
 * Trampoline activity that starts SplashActivity only when ActivityTracker.shouldOpenApp allows
 * it, then finishes at once, leaving no screen of its own.
 */
package com.renvora.speakandtranslator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.renvora.helper.ActivityTracker;

public class AlarmNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (ActivityTracker.shouldOpenApp(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }

        finish();
    }
}
