/*
 * Runs the settings screen: the auto-speak, daily and keep-history toggles are read from
 * AppPreferences, and every change is written straight back, with no save step. Users who removed
 * ads see the paid layout and its switches, while others see the unpaid layout with a native ad.
 * Only the visible layout's switches get listeners. Clearing history needs confirmation through a
 * dialog, and a flag set there decides the result that onBackPressed returns to the caller.
 */
package com.renvora.speakandtranslator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.callback.StatusListener;
import app.model.TranslationRecord;
import app.prefs.AppPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvora.helper.AdManager;
import com.renvora.helper.AppHelper;
import com.renvora.helper.ExitDialog;
import com.renvora.speakandtranslator.englishalltranslationlanguages.Global;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.renvora.speakandtranslator.englishalltranslationlanguages.databinding.SettingsBinding;

import java.util.HashMap;

public class SettingsActivity extends BaseActivity {
    private SettingsBinding binding;
    /**
     * Cached copies of the three toggles, loaded in setupViews and updated by the listeners below.
     */
    boolean daily, keepHistory, autoSpeak;
    /**
     * Set only when the user confirms the clear dialog, and read when leaving to pick RESULT_OK or
     * RESULT_CANCELED.
     */
    boolean historyCleared = false;

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected View createContentView() {
        binding = SettingsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(null);
        binding.toolbar.setTitle(R.string.settings);
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        // With ads still enabled, the native ad manager is kept in adHelper so BaseActivity
        // pauses, reloads and destroys it.
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            adHelper = new AdManager(context);
            adHelper.loadNativeAd(this, false, binding.adPlaceholder, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.white));
        } else {
            binding.unpaidLayout.setVisibility(View.GONE);
            binding.paidLayout.setVisibility(View.VISIBLE);
        }

        HashMap<String, Boolean> toggles = AppPreferences.getInstance().getToggleSettings();
        // The map must contain all three keys, because unboxing a missing Boolean here throws
        // NullPointerException.
        daily = toggles.get("is_daily");
        keepHistory = toggles.get("is_keep_history");
        autoSpeak = toggles.get("is_auto_speak");
        if (AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            // Checked states are set before listeners are attached, so loading the stored values
            // does not fire the listeners or rewrite preferences.
            binding.speakPaidSwitch.setChecked(autoSpeak);
            binding.dayPaidSwitch.setChecked(daily);
            binding.historyPaidSwitch.setChecked(keepHistory);
            binding.speakPaidSwitch.setOnCheckedChangeListener(autoSpeakListener);
            binding.dayPaidSwitch.setOnCheckedChangeListener(dailyListener);
            binding.historyPaidSwitch.setOnCheckedChangeListener(keepHistoryListener);
        } else {
            binding.speakSwitch.setChecked(autoSpeak);
            binding.daySwitch.setChecked(daily);
            binding.historySwitch.setChecked(keepHistory);
            binding.speakSwitch.setOnCheckedChangeListener(autoSpeakListener);
            binding.daySwitch.setOnCheckedChangeListener(dailyListener);
            binding.historySwitch.setOnCheckedChangeListener(keepHistoryListener);
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings Screen");
        FirebaseAnalytics mFirebaseAnalytics = ((Global) getApplication()).firebaseAnalytics;
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    /**
     * Each listener stores the new state in its field and persists it immediately under its
     * preference key.
     */
    CompoundButton.OnCheckedChangeListener autoSpeakListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            autoSpeak = isChecked;
            AppPreferences.getInstance().putBoolean("is_auto_speak", autoSpeak);
        }
    };

    CompoundButton.OnCheckedChangeListener dailyListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            daily = isChecked;
            String content;
            AppPreferences.getInstance().putBoolean("is_daily", daily);
            // Switching on schedules the daily alarm through scheduleIfEnabled, and switching off
            // cancels it. Either way, a SELECT_CONTENT analytics event records "On" or "Off".
            if (daily) {
                content = "On";
                AppHelper.getInstance().scheduleIfEnabled(context, false);
            } else {
                content = "Off";
                AppHelper.getInstance().cancelDailyAlarm(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);
            FirebaseAnalytics mFirebaseAnalytics = ((Global) getApplication()).firebaseAnalytics;
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    };

    CompoundButton.OnCheckedChangeListener keepHistoryListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            keepHistory = isChecked;
            AppPreferences.getInstance().putBoolean("is_keep_history", keepHistory);
        }
    };

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller receives IS_CLEARED=true with RESULT_OK only if history was cleared during
        // this visit. Otherwise it gets RESULT_CANCELED, even if toggles changed.
        if (historyCleared) {
            intent.putExtra("IS_CLEARED", true);
            setResult(Activity.RESULT_OK, intent);
        } else setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }


    public void onClickClear(View view) {
        HashMap<String, String> dialogData = ExitDialog.getInstance().createDialogParams(getString(R.string.ok), getString(R.string.cancel), getString(R.string.alert), getString(R.string.clear_history_warning));
        // Nothing is deleted until the dialog reports onDone. That path wipes every
        // TranslationRecord, shows a toast and sets historyCleared.
        ExitDialog.getInstance().showDialog(context, true, dialogData, new StatusListener() {

            @Override
            public void onReady() {

            }

            @Override
            public void onDone() {
                historyCleared = true;
                TranslationRecord.deleteAll();
                AppHelper.getInstance().showToast(context, getString(R.string.history_cleared));
            }
        });
    }
}
