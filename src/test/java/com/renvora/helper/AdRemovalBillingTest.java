/*
 * Exercises the ad-removal purchase path through MainActivity. A test purchase is placed on
 * BillingClient, the remove-ads button opens an upgrade dialog, and that dialog's positive button
 * starts billing. The result is read from two view visibilities and the stored is_ad_removed flag.
 * start builds a fresh activity, so a purchase is set before start when the startup check is under
 * test and after it when the billing flow is.
 */
package com.renvora.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.prefs.AppPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.renvora.speakandtranslator.MainActivity;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class AdRemovalBillingTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms, so dialogs and callbacks posted after
        // a click have run before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void start() {
        // setup takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void givePurchase(int state, boolean acknowledged) {
        // Every purchase uses the same token; only its state and acknowledged flag vary.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("token", state, acknowledged)));
    }

    // Presses "remove ads" and then Upgrade in the dialog it shows.
    private void upgrade() {
        main.findViewById(R.id.ad_remove_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms that the dialog is the upgrade prompt before its positive button is pressed.
        assertEquals(main.getString(R.string.upgrade_message),
                ((TextView) dialog.findViewById(R.id.dialog_message_txtv)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        idle();
    }

    /**
     * Shown means both views are VISIBLE and the flag is false; removed means both are GONE and
     * the flag is true. The default of false makes a missing key count as not removed.
     */
    private void assertAdsShown(boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        assertEquals(visibility, main.findViewById(R.id.ads_inner_ll).getVisibility());
        assertEquals(visibility, main.findViewById(R.id.ad_remove_btn).getVisibility());
        assertEquals(!shown, AppPreferences.getInstance().getBoolean("is_ad_removed", false));
    }

    @Test
    public void upgradeDialogRunsTheBillingFlowWhichEndsUnpaid() {
        start();
        // No test purchase is set, so the flow ends without a purchase and the ads stay.
        upgrade();
        assertAdsShown(true);
    }

    @Test
    public void purchasedPurchaseIsAcknowledgedAndRemovesTheAds() {
        start();
        Purchase purchase = new Purchase("token", Purchase.PurchaseState.PURCHASED, false);
        // The purchase object is kept so the assertion after the flow can read it.
        BillingClient.setTestPurchases(Collections.singletonList(purchase));
        upgrade();
        assertTrue(purchase.e());
        assertAdsShown(false);
    }

    @Test
    public void pendingPurchaseShowsItsDialogAndKeepsTheAds() {
        start();
        givePurchase(Purchase.PurchaseState.PENDING, false);
        upgrade();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.upgrade_pending_message),
                ((TextView) dialog.findViewById(R.id.dialog_message_txtv)).getText().toString());
        // The pending dialog hides its negative button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative_btn).getVisibility());
        assertAdsShown(true);
    }

    @Test
    public void storedPurchasesAreCheckedAtEveryStart() {
        // An acknowledged purchase grants at once; without it a stored grant is taken back.
        givePurchase(Purchase.PurchaseState.PURCHASED, true);
        start();
        assertAdsShown(false);
        // With no purchases at all, the second start takes back the grant that the first start
        // stored.
        BillingClient.setTestPurchases(null);
        start();
        assertAdsShown(true);
        // A purchase in the unspecified state does not grant even when acknowledged, and it
        // overrides a flag written straight to preferences before start.
        givePurchase(Purchase.PurchaseState.UNSPECIFIED_STATE, true);
        AppPreferences.getInstance().putBoolean("is_ad_removed", true);
        start();
        assertAdsShown(true);
    }

    @Test
    public void removeAdsWithoutNetworkOnlyToasts() {
        start();
        // Kept so the test can show that the click opened no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network fails the connectivity check, so the click stops at the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.ad_remove_btn).performClick();
        assertEquals(main.getString(R.string.internet_required), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertAdsShown(true);
    }
}
