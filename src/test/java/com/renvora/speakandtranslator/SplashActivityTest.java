/*
 * Checks the splash screen's timing and routing with Robolectric's paused main looper, where
 * nothing posted with a delay runs until the test idles the clock. An unpaid user gets a Start
 * button after a wait of about seven seconds, and a paid user is forwarded to MainActivity after
 * about two. A changed stored version name wipes the saved translation data and the daily alarm.
 * Each wait is bracketed by one check just before it ends and one just after.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.prefs.AppPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Without this, is_ad_removed written by the paid test or version_name written by the
        // version test would carry into the next test's preferences.
        AppState.reset();
    }

    private static void idle(long millis) {
        // Advances the main looper clock and runs every task whose due time falls inside the span,
        // so the splash's delayed callbacks fire only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void unpaidShowsStartAfterTheWaitAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = splash.findViewById(R.id.start_btn);
        // At 6900 ms the button is still hidden, and at 7100 ms it shows, so the splash delay lies
        // between the two.
        idle(6900);
        assertEquals(View.GONE, start.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, start.getVisibility());
        // On the unpaid path nothing is started by the timer alone; only the click below opens the
        // next screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        start.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Splash finishes itself after starting MainActivity.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void paidGoesOnToMainByItself() {
        // The app learns of the purchase when MainActivity's billing helper connects.
        BillingClient.setTestPurchases(Collections.singletonList(
                new Purchase("token", Purchase.PurchaseState.PURCHASED, true)));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the posted billing callbacks run so that is_ad_removed is stored before the splash
        // reads it.
        idle(100);
        assertTrue(AppPreferences.getInstance().getBoolean("is_ad_removed", false));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The paid layout is shown at once, before any wait.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.paid_rl).getVisibility());
        // Nothing is started at 1900 ms but MainActivity is by 2100 ms, which brackets the paid
        // delay.
        idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The Start button never appears on the paid path.
        assertEquals(View.GONE, splash.findViewById(R.id.start_btn).getVisibility());
    }

    @Test
    public void newVersionClearsSavedDataOnceAndCancelsTheAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first MainActivity start schedules the daily alarm and sets the flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppPreferences.getInstance().getBoolean("is_alarms_set", false));
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        // A stored "1.0" differs from the running app's version name, which the assertion below
        // expects to be "2.1", so the next splash start takes the new-version branch.
        AppPreferences.getInstance().putString("version_name", "1.0");
        AppPreferences.getInstance().putString("saved_translation_data", "old");

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The data is overwritten with an empty string rather than removed, since a null default
        // would otherwise come back.
        assertEquals("", AppPreferences.getInstance().getString("saved_translation_data", null));
        assertFalse(AppPreferences.getInstance().getBoolean("is_alarms_set", true));
        // Both the flag and the scheduled alarm go, so MainActivity can schedule it again.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertEquals("2.1", AppPreferences.getInstance().getString("version_name", null));

        // The same version again leaves the data alone.
        AppPreferences.getInstance().putString("saved_translation_data", "kept");
        AppPreferences.getInstance().putBoolean("is_alarms_set", true);
        // The stored version now matches the app's, so this start must leave data and flag
        // untouched.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("kept", AppPreferences.getInstance().getString("saved_translation_data", null));
        assertTrue(AppPreferences.getInstance().getBoolean("is_alarms_set", false));
    }

    @Test
    public void resumingRestartsTheWait() {
        // The button check at 10 s total shows the timer does not run while paused, and the full 7
        // s wait after resume shows it starts over instead of finishing the 2 s left.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        View start = controller.get().findViewById(R.id.start_btn);
        idle(5000);
        controller.pause();
        idle(5000);
        assertEquals(View.GONE, start.getVisibility());
        controller.resume();
        idle(6900);
        assertEquals(View.GONE, start.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, start.getVisibility());
    }
}
