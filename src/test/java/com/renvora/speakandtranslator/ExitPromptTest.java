/*
 * Checks the chain of dialogs MainActivity shows when back is pressed. While show_rate_uss is true
 * the rate prompt comes first. Once it is false and ads are still shown, the upgrade prompt
 * appears with Exit as its negative button; after the ads are removed, a plain confirmation
 * appears. back presses back and checks the dialog title, and press clicks a button and idles the
 * looper so its effect can be checked.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import app.model.TranslationRecord;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class ExitPromptTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // Presses back and returns the dialog it shows, after checking its title.
    private static AlertDialog back(MainActivity main, int title) {
        main.onBackPressed();
        // onBackPressed is called directly, and the latest dialog is the one it showed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(title), ((TextView) dialog.findViewById(R.id.dialog_title_txtv)).getText().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    @Test
    public void backAsksToRateThenOffersTheUpgradeThenConfirmsAndExitFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AlertDialog rate = back(main, R.string.rate_title);
        assertEquals(main.getString(R.string.rate_message_1),
                ((TextView) rate.findViewById(R.id.dialog_message_txtv)).getText().toString());
        // Positive on the rate prompt opens this package's store page and stores show_rate_uss as
        // false without finishing, so the next back moves on to the upgrade prompt.
        press(rate, R.id.dialog_positive_btn);
        assertFalse(AppPreferences.getInstance().getBoolean("show_rate_uss", true));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(main.isFinishing());

        AlertDialog upgrade = back(main, R.string.upgrade_title);
        assertEquals(main.getString(R.string.exit), ((TextView) upgrade.findViewById(R.id.dialog_negative_btn)).getText().toString());
        // The negative button, labelled Exit, finishes the activity.
        press(upgrade, R.id.dialog_negative_btn);
        assertTrue(main.isFinishing());

        // Once the ads are removed the plain confirmation follows; its positive button only closes it.
        BillingClient.setTestPurchases(Collections.singletonList(
                new Purchase("token", Purchase.PurchaseState.PURCHASED, true)));
        // A fresh activity is built so the purchase set above is checked when it starts.
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AlertDialog confirm = back(paid, R.string.confirm_exit_title);
        assertEquals(paid.getString(R.string.rate_message_2),
                ((TextView) confirm.findViewById(R.id.dialog_message_txtv)).getText().toString());
        press(confirm, R.id.dialog_positive_btn);
        assertFalse(confirm.isShowing());
        assertFalse(paid.isFinishing());
        assertNull(shadowOf(paid).getNextStartedActivity());
        // Negative on the confirmation finishes the activity.
        press(back(paid, R.string.confirm_exit_title), R.id.dialog_negative_btn);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void backAfterATranslationAsksWithoutAnAd() throws Exception {
        AppState.startTranslationServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.edtxtv_search)).setText("Hello friend");
        main.findViewById(R.id.translate_imgbtn).performClick();
        // Polls up to 50 times, sleeping 100 ms and then idling, about five seconds in all, until
        // the source and its translation are both stored; the sleep gives work off the main looper
        // time to finish.
        for (int i = 0; i < 50 && TranslationRecord.loadAll().size() < 2; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(2, TranslationRecord.loadAll().size());
        // The log is cleared after the translation, so the check below sees only what the back
        // press logs.
        ShadowLog.clear();
        back(main, R.string.rate_title);
        // No interstitial was asked for on the way.
        assertTrue(ShadowLog.getLogsForTag("interstitial Ad").isEmpty());
    }

    @Test
    public void rateWithoutNetworkOnlyToastsAndAsksAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, rate positive only toasts, starts nothing and leaves show_rate_uss
        // true, so the next back asks to rate again.
        shadowOf(cm).setActiveNetworkInfo(null);
        press(back(main, R.string.rate_title), R.id.dialog_positive_btn);
        assertEquals(main.getString(R.string.internet_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(AppPreferences.getInstance().getBoolean("show_rate_uss", true));
        back(main, R.string.rate_title);
    }

    @Test
    public void upgradeFromTheExitPromptRunsTheBillingFlow() {
        // Storing false before start skips the rate prompt, so the first back shows the upgrade
        // prompt.
        AppPreferences.getInstance().putBoolean("show_rate_uss", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BillingClient.setTestPurchases(Collections.singletonList(
                new Purchase("token", Purchase.PurchaseState.PURCHASED, false)));
        // Billing with an unacknowledged purchased purchase stores is_ad_removed and keeps the
        // activity open, so the next back goes straight to the confirmation.
        press(back(main, R.string.upgrade_title), R.id.dialog_positive_btn);
        assertTrue(AppPreferences.getInstance().getBoolean("is_ad_removed", false));
        assertFalse(main.isFinishing());
        back(main, R.string.confirm_exit_title);
    }
}
