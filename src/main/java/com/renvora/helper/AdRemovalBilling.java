/*
 * Handles the one-time in-app product "sku_ad_removal" that turns off ads, keeping the
 * "is_ad_removed" flag in AppPreferences and a PurchaseListener in step with the billing state.
 * Construction opens a billing connection; once it succeeds, the SKU details are queried and the
 * purchases already held are re-checked. purchaseAdRemoval starts a purchase, either directly or
 * through an upgrade dialog, and reconnects first when the connection or the details are missing.
 * Purchase results pass through handlePurchase, which grants, revokes or first sends an
 * acknowledge request. After detach, the methods that need the activity return early and the
 * listener is no longer called.
 */
package com.renvora.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.StatusListener;

import app.prefs.AppPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdRemovalBilling implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    /**
     * True only after an OK connection result. It is cleared by the disconnect callback or by a
     * failed SKU query, either of which makes purchaseAdRemoval reconnect.
     */
    private boolean isConnected = false;
    private ProgressDialog progressDialog;
    /**
     * Set when the upgrade dialog was requested but had to wait for a connection;
     * onSkuDetailsResult then shows the dialog.
     */
    private boolean pendingLaunch = false;
    private Activity activity;
    private PurchaseListener listener;
    /**
     * Filled by onSkuDetailsResult. launchBillingFlow needs it, and purchaseAdRemoval reconnects
     * while it is null.
     */
    private SkuDetails adRemovalDetails;
    /**
     * Held as a field so that every acknowledge request reuses the same callback.
     */
    private AcknowledgePurchaseResponseListener acknowledgeListener = billingResult -> onAcknowledgeResult(billingResult);

    public AdRemovalBilling(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Connects without launching a flow, so the first result only refreshes details and the
        // owned purchases.
        startConnection(false);
    }

    /**
     * A purchased item for which purchase.e() is false is sent with purchase.c() through
     * AcknowledgePurchaseParams to billingClient.a, with the progress dialog shown until
     * onAcknowledgeResult; any other purchased item is granted at once. A pending purchase shows a
     * notice and revokes, an unspecified one revokes, and any other state changes nothing.
     */
    private void handlePurchase(Purchase purchase) {
        try {
            if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.e()) {
                    ProgressDialog dialog = progressDialog;
                    // During connection the dialog may not exist yet, because
                    // processExistingPurchases runs before showProgressDialog(false) creates it.
                    if (dialog == null) {
                        showProgressDialog(true);
                    } else {
                        dialog.show();
                    }
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                            .b()
                            .b(purchase.c())
                            .a();

                    billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                } else {
                    grantAdRemoval();
                }
            } else if (purchase.b() == Purchase.PurchaseState.PENDING) {
                showPendingDialog();
                revokeAdRemoval();
            } else if (purchase.b() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                revokeAdRemoval();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            if (activity != null) {
                AppHelper.getInstance().showToast(activity, activity.getResources().getString(R.string.error_occurred_general_msg));
            }
        }
    }

    /**
     * Builds a new client on every call, passing this object to its builder, and connects. The
     * purchase flag travels on to querySkuDetails so the result knows whether to launch.
     */
    private void startConnection(boolean purchase) {
        if (activity == null) {
            return;
        }
        billingClient = BillingClient.d(activity)
                .b()
                .c(this)
                .a();
        billingClient.g(new BillingClientStateListener() {
            @Override
            public void a(@NonNull BillingResult billingResult) {
                // On OK, the SKU query and the owned-purchase check run, and then the progress
                // dialog is created hidden for later use.
                if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
                    isConnected = true;
                    querySkuDetails(purchase);
                    processExistingPurchases();
                    showProgressDialog(false);
                }

            }

            @Override
            public void b() {
                // Clearing the flag makes the next purchaseAdRemoval reconnect.
                isConnected = false;
            }
        });

    }

    /**
     * The dialog is created only once, and show is honoured only on that first call. Later calls
     * do nothing, which is why handlePurchase shows an existing dialog itself.
     */
    private void showProgressDialog(boolean show) {
        if(activity==null){
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            String message = activity.getResources().getString(R.string.complete_purchase);
            SpannableString ss1=  new SpannableString(message);
            ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss1.length(), 0);
            ss1.setSpan(new RelativeSizeSpan(1.2f), 0,ss1.length(), 0);

            progressDialog.setMessage(ss1);
            if(show){
                progressDialog.show();
            }
        }
    }

    /**
     * Grants on OK and shows an error toast otherwise. The progress dialog is dismissed in both
     * cases.
     */
    private void onAcknowledgeResult(BillingResult billingResult) {
        try {
            if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
                grantAdRemoval();
            } else {
                if (activity != null) {
                    AppHelper.getInstance().showToast(activity, activity.getResources().getString(R.string.error_occurred_general_msg));
                }
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the details entry matching "sku_ad_removal". A failed query clears isConnected, so
     * nothing more happens and the next purchase attempt reconnects.
     */
    private void onSkuDetailsResult(boolean launchFlow, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Process the result.
        if (billingResult.a() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                if ("sku_ad_removal".equals(details.b())) {
                    adRemovalDetails = details;
                }
            }
        } else {
            isConnected = false;
        }

        if (isConnected) {
            // Missing details with a launch requested shows an error toast, and pendingLaunch
            // takes priority over launchFlow. For example, purchaseAdRemoval(false) while
            // disconnected sets pendingLaunch, reconnects with launchFlow false and ends in
            // showUpgradeDialog.
            if (adRemovalDetails == null && (pendingLaunch || launchFlow)) {
                if (activity != null) {
                    AppHelper.getInstance().showToast(activity, activity.getResources().getString(R.string.error_occurred_general_msg));
                }
            } else if (pendingLaunch) {
                showUpgradeDialog();
            } else if (launchFlow) {
                launchBillingFlow();
            }
        }
    }

    private void processExistingPurchases() {
        // A null or empty in-app purchase list revokes the flag, so holding no purchases clears
        // it.
        final Purchase.PurchasesResult purchaseResult = billingClient.e(BillingClient.SkuType.INAPP);
        if (purchaseResult.a() != null && purchaseResult.a().size() > 0) {
            for (Purchase purchase : purchaseResult.a()) {
                handlePurchase(purchase);
            }
        } else {
            revokeAdRemoval();
        }
    }

    private void querySkuDetails(boolean launchFlow) {
        List<String> skuList = new ArrayList<>();
        skuList.add("sku_ad_removal");

        SkuDetailsParams.Builder params = SkuDetailsParams.c()
                .b(skuList)
                .c(BillingClient.SkuType.INAPP);

        billingClient.f(params.a(), (billingResult, skuDetailsList) -> onSkuDetailsResult(launchFlow, billingResult, skuDetailsList));
    }

    /**
     * Writes false only when the flag is set, but notifies the listener on every call.
     */
    private void revokeAdRemoval() {
        try {
            if (AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
                AppPreferences.getInstance().putBoolean("is_ad_removed", false);
            }
            if (listener != null) {
                listener.onAdRemovalRevoked();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Writes true only when the flag is clear, but notifies the listener on every call.
     */
    private void grantAdRemoval() {
        try {
            if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
                AppPreferences.getInstance().putBoolean("is_ad_removed", true);
            }
            if (listener != null) {
                listener.onAdRemovalGranted();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    private void showPendingDialog() {
        if(activity==null){
            return;
        }
        HashMap<String, String> dialogData = ExitDialog.getInstance().createDialogParams(
                activity.getResources().getString(R.string.ok),
                "",
                activity.getResources().getString(R.string.upgrade_title),
                activity.getResources().getString(R.string.upgrade_pending_message));

        // Closing this notice revokes the flag once more.
        ExitDialog.getInstance().showDialog(activity, false, dialogData, new StatusListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onDone() {
                revokeAdRemoval();
            }
        });
    }

    private void showUpgradeDialog() {
        if(activity==null){
            return;
        }
        HashMap<String, String> dialogData = ExitDialog.getInstance().createDialogParams(
                activity.getResources().getString(R.string.upgrade),
                activity.getResources().getString(R.string.cancel),
                activity.getResources().getString(R.string.upgrade_title),
                activity.getResources().getString(R.string.upgrade_message));

        // Confirming checks the network before launching the flow.
        ExitDialog.getInstance().showDialog(activity, false, dialogData, new StatusListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onDone() {
                if (AppHelper.getInstance().isNetworkAvailable(activity)) {
                    launchBillingFlow();
                } else {
                    AppHelper.getInstance().showToast(activity, activity.getString(R.string.internet_required));
                }
            }
        });
    }

    /**
     * Needs adRemovalDetails from a successful SKU query. Any exception while building or
     * launching is recorded and shown as a toast.
     */
    private void launchBillingFlow() {
        if (activity == null) {
            return;
        }
        try {
            BillingFlowParams billingFlowParams = BillingFlowParams.e()
                    .b(adRemovalDetails)
                    .a();
            billingClient.c(activity, billingFlowParams);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            if (activity != null) {
                AppHelper.getInstance().showToast(activity, activity.getResources().getString(R.string.error_occurred_general_msg));
            }
        }
    }


    /**
     * OK with a purchase list sends each purchase to handlePurchase. A cancel revokes without a
     * toast, and any other code revokes and shows an error toast.
     */
    @Override
    public void a(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.a() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.a() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The item is already owned: re-check the existing purchases.
            processExistingPurchases();
        } else if (billingResult.a() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            revokeAdRemoval();
            Log.d("AD REMOVAL", "User Canceled" + billingResult.a());
        } else {
            // Handle any other error codes.
            Log.d("AD REMOVAL", "Other code" + billingResult.a());
            revokeAdRemoval();
            if (activity != null) {
                AppHelper.getInstance().showToast(activity, activity.getResources().getString(R.string.error_occurred_general_msg));
            }
        }
    }

    /**
     * After this, dialogs, toasts and listener calls are skipped, but grant and revoke still write
     * the stored flag.
     */
    public void detach() {
        this.activity = null;
        this.listener = null;
    }

    /**
     * Requires a network. With a connection and details already present, it launches the flow or
     * shows the dialog directly; otherwise it records the dialog choice in pendingLaunch and
     * reconnects.
     */
    public void purchaseAdRemoval(boolean launchFlow) {
        if (activity == null) {
            return;
        }
        if (AppHelper.getInstance().isNetworkAvailable(activity)) {
            if (isConnected && adRemovalDetails != null) {
                if (launchFlow) {
                    launchBillingFlow();
                } else {
                    showUpgradeDialog();
                }
            } else {
                pendingLaunch = !launchFlow;
                startConnection(launchFlow);
            }
        } else {
            AppHelper.getInstance().showToast(activity, activity.getResources().getString(R.string.internet_required));
        }
    }


    /**
     * Called on every grant or revoke, even when the stored flag did not change.
     */
    public interface PurchaseListener {
        void onAdRemovalGranted();

        void onAdRemovalRevoked();
    }
}
