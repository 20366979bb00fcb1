package com.renvora.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback.StatusListener;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.HashMap;

/**
 * Shows the app's confirmation dialogs (R.layout.dialog_exit): the positive button calls onDone
 * and the negative onReady, each after closing the dialog. The exit dialog is prepared ahead
 * with a native ad and shown later by updateExitDialog.
 */
public class ExitDialog {

    private static ExitDialog instance;

    private Activity exitActivity;
    private AlertDialog exitDialog;
    private View exitView;
    private StatusListener exitListener;

    private ExitDialog() {}

    /**
     * Lazy singleton with no locking; it is only used from the main thread.
     */
    public static ExitDialog getInstance() {
        if (instance == null) {
            instance = new ExitDialog();
        }
        return instance;
    }

    /**
     * Collects the texts of a dialog under the keys showDialog reads.
     */
    public HashMap<String, String> createDialogParams(String positive, String negative, String title, String message) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("positive", positive);
        params.put("negative", negative);
        params.put("title", title);
        params.put("message", message);
        return params;
    }

    /**
     * An empty negative text leaves the dialog with the positive button only.
     */
    public void showDialog(Context context, boolean cancelable, HashMap<String, String> params, StatusListener listener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(cancelable)
                .create();
        bindDialog(dialog, view, params.get("title"), params.get("message"), params.get("positive"),
                params.get("negative"), listener);
        dialog.show();
    }

    /**
     * Builds the exit dialog without showing it, so its native ad can load in the meantime; no ad
     * is loaded when adManager is null.
     */
    public void showExitDialog(Activity activity, boolean cancelable, AdManager adManager, StatusListener listener) {
        exitActivity = activity;
        exitListener = listener;
        exitView = activity.getLayoutInflater().inflate(R.layout.dialog_exit, null);
        exitDialog = new AlertDialog.Builder(activity)
                .setView(exitView)
                .setCancelable(cancelable)
                .create();

        if (adManager != null) {
            final FrameLayout adFrame = exitView.findViewById(R.id.dialog_ad_fl);
            adManager.loadNativeAd(activity, true, adFrame, ContextCompat.getColor(activity, R.color.white),
                    ContextCompat.getColor(activity, R.color.off_black), ContextCompat.getColor(activity, R.color.colorPrimary),
                    ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * Shows the prepared exit dialog with these texts. Returns false when none is prepared or its
     * activity is finishing, so the caller can show a plain dialog instead.
     */
    public boolean updateExitDialog(String title, String message, String positive, String negative) {
        if (exitDialog == null || exitActivity.isFinishing() || exitActivity.isDestroyed()) {
            return false;
        }
        bindDialog(exitDialog, exitView, title, message, positive, negative, exitListener);
        exitDialog.show();
        return true;
    }

    private void bindDialog(final AlertDialog dialog, View view, String title, String message, String positive,
                            String negative, final StatusListener listener) {
        ((TextView) view.findViewById(R.id.dialog_title_txtv)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message_txtv)).setText(message);

        final Button positiveButton = view.findViewById(R.id.dialog_positive_btn);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onDone();
        });

        final Button negativeButton = view.findViewById(R.id.dialog_negative_btn);
        if (TextUtils.isEmpty(negative)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negative);
        }
        negativeButton.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onReady();
        });
    }
}
