/*
 * Checks MainActivity's options menu and AboutActivity. Each menu item is clicked through the
 * shadow activity, and what it started is read back from the shadow's queue of started activities.
 * Rate, more and privacy start VIEW intents, share wraps a plain-text SEND in a chooser, settings
 * starts SettingsActivity for a result, and about opens AboutActivity. A third test lets only the
 * web page resolve, so the rate item has to take its fallback.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only what the
     * clicked item started.
     */
    private static Intent click(MainActivity main, int itemId) {
        shadowOf(main).clickMenuItem(itemId);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuEntriesStartTheirScreensAndIntents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent rate = click(main, R.id.action_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        Intent more = click(main, R.id.action_more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        Intent privacy = click(main, R.id.action_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/privacy-policy.html", privacy.getDataString());

        Intent share = click(main, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real SEND intent in its EXTRA_INTENT extra.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Speak & Translate\nDownload"));

        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        // Settings is started for a result, so the main screen can react when it returns.
        assertEquals(1222, settings.requestCode);
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Clears the queue so the about check below reads the about intent and not the one
        // settings left behind.
        shadowOf(main).clearNextStartedActivities();

        Intent about = click(main, R.id.action_about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about item started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aboutOpensWithItsTitleAndItsBackArrowCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(main, R.id.action_about))
                .setup().get();
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        assertEquals(about.getString(R.string.about_us), toolbar.getTitle().toString());
        // The toolbar's back arrow is its ImageButton child, so clicking every ImageButton child
        // presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the web page resolves, to a made-up browser activity.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, starting an intent that nothing resolves fails, so the store
        // link cannot start and the rate item falls back.
        shadowOf(main.getApplication()).checkActivities(true);

        Intent rate = click(main, R.id.action_rate_us);
        assertEquals(web, rate.getDataString());
        // Only the fallback was started; the failed store intent left nothing in the queue.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
