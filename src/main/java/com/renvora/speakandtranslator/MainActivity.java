/*
 * Runs the main translation screen. Typed or spoken text lands in inputText and passes through
 * submitRequest, which may show an interstitial first; translate then starts a TranslateTask, and
 * onResult turns the reply into a pair of TranslationRecords that are saved in the background and
 * appended to the history list. loadRecentLanguages reads the chosen languages from AppPreferences
 * into fromLanguage and toLanguage, and swapping writes them back reversed while keeping a JSON
 * list of recent languages for each side. The swapLanguages flag, set by whichever mic was used,
 * picks the source side for the recognition locale, the request and the saved records. History
 * lives twice, as a flat list of records in source/translation pairs and as one ConversationItem
 * per pair, and every change keeps both in step.
 */
package com.renvora.speakandtranslator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.SpeechRecognitionHelper;
import app.ids.TextToSpeechManager;
import app.ids.TranslateTask;
import app.ids.model.LanguageModel;
import app.ids.model.LanguageModelList;
import app.translator.adapter.TranslationAdapter;
import app.callback.PlaybackListener;
import app.callback.StatusListener;
import app.model.ConversationItem;
import app.model.TranslationRecord;
import app.prefs.AppPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renvora.helper.AdManager;
import com.renvora.helper.AdRemovalBilling;
import com.renvora.helper.AppHelper;
import com.renvora.helper.ExitDialog;
import com.renvora.helper.RecordsDatabase;
import com.renvora.speakandtranslator.englishalltranslationlanguages.Global;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.renvora.speakandtranslator.englishalltranslationlanguages.databinding.MainBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * Serves as its own listener for billing results, history row actions and translation results, and
 * it registers itself with both interstitial managers it creates, so their cancel, close and load
 * callbacks land here as well.
 */
public class MainActivity extends BaseActivity implements AdRemovalBilling.PurchaseListener, TranslationAdapter.TranslationListener, TranslateTask.ResultCallback, PlaybackListener {

    private MainBinding binding;
    private ProgressDialog progressDialog;
    /**
     * Cycles between 1 and 2. At 1 the next request runs at once; at 2 the next request shows an
     * interstitial first.
     */
    private int adStep = 1;
    /**
     * Text of the pending request, filled from the edit box or from speech. When it is empty a
     * request is refused unless an exit is pending.
     */
    private String inputText = "";
    /**
     * Reread on every resume, so a change made in settings applies when the user comes back. It
     * controls whether a new translation is spoken aloud.
     */
    private boolean autoSpeak = true;
    /**
     * Set by each new result and cleared by the next onExpanded, so only the first expansion after
     * a translation can speak automatically.
     */
    private boolean awaitingTranslation = false;
    /**
     * True between onPause and onResume; resumeAds loads nothing while it is set.
     */
    private boolean paused = false;
    /**
     * True after the target-side mic is used. It reverses the direction for the recognition
     * locale, the request and the saved records, and it is reset after each result.
     */
    private boolean swapLanguages = false;
    /**
     * Set when an interstitial is shown in place of a translation. The ad cancel and close
     * callbacks check it and then run translate.
     */
    private boolean retryTranslation = false;
    /**
     * Set by a back press during a translation so that the request gate leads to the exit prompt;
     * showExitPrompt clears it again.
     */
    private boolean exitRequested = false;
    /**
     * True from the start of a request until onResult arrives. onBackPressed reads it to decide
     * whether the exit goes through the ad gate.
     */
    private boolean translateInProgress = false;
    /**
     * Cached by showExitPrompt and read later by the dialog callbacks. Before the first prompt
     * they hold true and false.
     */
    private boolean showRate = true;
    private boolean adRemoved = false;
    /**
     * One full turn of the swap button, played on each swap and cancelled in onPause.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Interstitial used only on the exit path of the ad alternation; the translation path uses
     * adHelper.
     */
    private AdManager secondInterstitialAd;
    private LanguageModel fromLanguage;
    private LanguageModel toLanguage;
    /**
     * The most recent source/translation pair. SaveHistoryTask stores it, and the append branch of
     * refreshHistory turns it into a row.
     */
    private TranslationRecord fromHistoryEntry;
    private TranslationRecord toHistoryEntry;
    /**
     * Flat record list in which index 2k holds a source and 2k+1 holds its translation.
     */
    private ArrayList<TranslationRecord> historyEntries = new ArrayList<>();
    /**
     * One row per complete pair, so row k matches entries 2k and 2k+1. Deletion depends on this
     * mapping.
     */
    private ArrayList<ConversationItem> historyRows = new ArrayList<>();
    private TranslationAdapter historyAdapter;
    /**
     * Step of the guided tour now on screen. It indexes the three parallel arrays below.
     */
    private int showCaseIndex = 0;
    private AdRemovalBilling adRemovalBilling;
    /**
     * Index i of these three arrays describes one tour step: whether it uses a rectangular focal,
     * the view it targets and the caption it shows. There are five steps.
     */
    private boolean[] showCaseFlags = {false, true, false, true, false};
    private int[] showCaseViewIds = {R.id.from_mic_imgbtn, R.id.from_input_language_ll, R.id.switch_imgbtn, R.id.search_rl, R.id.arrow_imgv};
    private String[] showCaseTexts = {"Press Mic for Audio Input", "Tap to Select Input Language", "Tap to Swap Languages", "Write here and Translate", "Tap for More Options"};

    @Override
    protected View createContentView() {
        binding = MainBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Writes the swap to preferences and then reloads it, so fromLanguage and toLanguage are
     * overwritten in place instead of being exchanged directly. Each side's recent list first gets
     * the language that is about to move into it.
     */
    private void swapLanguagesAction() {
        rotateAnimator.start();
        LanguageModelList lList = new LanguageModelList();
        ArrayList<LanguageModel> langList = new ArrayList<>();
        String fListJson = AppPreferences.getInstance().getString("from_recent_data", "");
        // With no stored list the side starts empty, so the incoming language becomes its only
        // entry.
        if (!TextUtils.isEmpty(fListJson)) {
            langList = AppHelper.getInstance().fromJson(fListJson, LanguageModelList.class).getItems();
            for (LanguageModel lm : langList) {
                lm.setRecent(true);
            }
        }
        boolean exists = false;
        for (LanguageModel lm : langList) {
            if (lm.getId() == toLanguage.getId()) {
                exists = true;
                break;
            }
        }
        // Example: the recent list holds five ids [A,B,C,D,E] and F is new. Index 4 (E) is dropped
        // and F goes to the front, giving [F,A,B,C,D]. If the language is already listed, order
        // and size stay the same.
        if (!exists) {
            if (langList.size() > 4) {
                langList.remove(4);
            }
            langList.add(0, toLanguage);
        }
        lList.setItems(langList);
        String updatedFrom = AppHelper.getInstance().toJson(lList);
        AppPreferences.getInstance().putString("from_recent_data", updatedFrom);
        // This list object is still held by lList, so it is cleared only after it has been
        // serialized above.
        langList.clear();
        String tListJson = AppPreferences.getInstance().getString("to_recent_data", "");
        if (!TextUtils.isEmpty(tListJson)) {
            langList = AppHelper.getInstance().fromJson(tListJson, LanguageModelList.class).getItems();
            for (LanguageModel lm : langList) {
                lm.setRecent(true);
            }
        }
        exists = false;
        for (LanguageModel lm : langList) {
            if (lm.getId() == fromLanguage.getId()) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            if (langList.size() > 4) {
                langList.remove(4);
            }
            langList.add(0, fromLanguage);
        }
        lList.setItems(langList);
        String updatedTo = AppHelper.getInstance().toJson(lList);
        AppPreferences.getInstance().putString("to_recent_data", updatedTo);
        // Stores the old target as the new source and the old source as the new target. The
        // loadRecentLanguages call below copies these values back into the two objects.
        AppPreferences.getInstance().saveFromLanguage(String.valueOf(toLanguage.getId()), toLanguage.getLanguageCode(), toLanguage.getCountryCode(),
                toLanguage.getFlag(), toLanguage.getLanguageName());
        AppPreferences.getInstance().saveToLanguage(String.valueOf(fromLanguage.getId()), fromLanguage.getLanguageCode(), fromLanguage.getCountryCode(),
                fromLanguage.getFlag(), fromLanguage.getLanguageName());
        loadRecentLanguages();
    }

    /**
     * Copies the stored fields into the existing language objects, builds their locales after the
     * codes are set, updates both labels, and seeds an empty recent list with the current
     * language.
     */
    private void loadRecentLanguages() {
        HashMap<String, String> fromLanguageDetails = AppPreferences.getInstance().getFromLanguage();
        fromLanguage.setId(Integer.parseInt(fromLanguageDetails.get("from_lang_id")));
        fromLanguage.setLanguageCode(fromLanguageDetails.get("from_lang_code"));
        fromLanguage.setCountryCode(fromLanguageDetails.get("from_country_code"));
        fromLanguage.setFlag(fromLanguageDetails.get("from_flag"));
        String fromLangName = fromLanguageDetails.get("from_language");
        fromLanguage.setLanguageName(fromLangName);
        // initLocale comes after every setter, so the locale is built from the codes that were
        // just loaded.
        fromLanguage.initLocale();
        HashMap<String, String> toLanguageDetails = AppPreferences.getInstance().getToLanguage();
        toLanguage.setId(Integer.parseInt(toLanguageDetails.get("to_lang_id")));
        toLanguage.setLanguageCode(toLanguageDetails.get("to_lang_code"));
        toLanguage.setCountryCode(toLanguageDetails.get("to_country_code"));
        toLanguage.setFlag(toLanguageDetails.get("to_flag"));
        String toLangName = toLanguageDetails.get("to_language");
        toLanguage.setLanguageName(toLangName);
        toLanguage.initLocale();
        String fromLangDisplay = "";
        String toLangDisplay = "";
        // A name with a parenthesis is cut to its first word for the label. For example "Chinese
        // (Simplified)" shows as "Chinese"; other names show whole.
        if (fromLangName.contains("(")) {
            String[] str = fromLangName.split(" ");
            fromLangDisplay = str[0];
        } else {
            fromLangDisplay = fromLangName;
        }
        if (toLangName.contains("(")) {
            String[] str = toLangName.split(" ");
            toLangDisplay = str[0];
        } else {
            toLangDisplay = toLangName;
        }
        binding.transFromText.setText(fromLangDisplay);
        binding.transToText.setText(toLangDisplay);
        String fListJson = AppPreferences.getInstance().getString("from_recent_data", "");
        String tListJson = AppPreferences.getInstance().getString("to_recent_data", "");
        // This seed is what lets swapLanguagesAction find a stored list on its first use.
        if (TextUtils.isEmpty(fListJson)) {
            ArrayList<LanguageModel> langList = new ArrayList<>();
            langList.add(fromLanguage);
            LanguageModelList lList = new LanguageModelList();
            lList.setItems(langList);
            String fList = AppHelper.getInstance().toJson(lList);
            AppPreferences.getInstance().putString("from_recent_data", fList);
        }
        if (TextUtils.isEmpty(tListJson)) {
            ArrayList<LanguageModel> langList = new ArrayList<>();
            langList.add(toLanguage);
            LanguageModelList lList = new LanguageModelList();
            lList.setItems(langList);
            String tList = AppHelper.getInstance().toJson(lList);
            AppPreferences.getInstance().putString("to_recent_data", tList);
        }
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        // Creates the billing helper and the two language holders; loadRecentLanguages later fills
        // the holders in place.
        adRemovalBilling = new AdRemovalBilling(this, this);
        fromLanguage = new LanguageModel();
        toLanguage = new LanguageModel();
        rotateAnimator = ObjectAnimator.ofFloat(binding.switchButton, "rotation", 0f, 360f);
        rotateAnimator.setDuration(500);
        rotateAnimator.setRepeatCount(0);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Starts text-to-speech early with no record, so when initialization finishes nothing is
        // spoken.
        if (!TextToSpeechManager.getInstance().isInitialized()) {
            initTtsAndSpeak(null);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        // The ad managers and the ad-backed exit dialog are set up only while ads have not been
        // removed. Otherwise the ad area and the removal button are hidden.
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            adHelper = new AdManager(context, binding.adPlaceholder);
            adHelper.createInterstitial(getString(R.string.admob_interstitial_id));
            adHelper.setInterstitialListener(this);
            setupAdClose();
            // Prepares the exit dialog with the banner ad manager. Its callbacks repeat the logic
            // of showExitDialog.
            showExitAd();
            secondInterstitialAd = new AdManager(context);
            secondInterstitialAd.createInterstitial(getString(R.string.admob_interstitial_id_as));
            secondInterstitialAd.setInterstitialListener(this);
        } else {
            binding.adsInnerLayout.setVisibility(View.GONE);
            binding.adRemoveButton.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Main Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent("view_item", bundle);
        // The preference flag makes scheduling happen once, on the first launch that reaches this
        // screen.
        if (!AppPreferences.getInstance().getBoolean("is_alarms_set", false)) {
            AppHelper.getInstance().scheduleIfEnabled(context, false);
            AppPreferences.getInstance().putBoolean("is_alarms_set", true);
        }
        setupRecycler();
        setupHistoryList();
        loadRecentLanguages();
    }

    /**
     * Loads the stored records and builds the rows after the list's first layout. The listener
     * removes itself, so the build runs only once.
     */
    private void setupHistoryList() {
        historyEntries.clear();
        historyEntries = TranslationRecord.loadAll();
        binding.dataRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.dataRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runOnUiThread(() -> {
                    try {
                        refreshHistory(false);
                        if (historyRows.size() == 0) {
                            binding.pressMicText.setVisibility(View.VISIBLE);
                            binding.dataRecycler.setVisibility(View.GONE);
                        }
                        if (AppPreferences.getInstance().getBoolean("show_show_case_view", true)) {
                            showShowCase();
                        }
                    } catch (IndexOutOfBoundsException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                        clearHistory();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                        clearHistory();
                    }
                });
            }
        });
    }

    /**
     * Starts the guided tour at the current step. With no history the total drops from 5 to 4, so
     * the last step, the arrow, is left out for now.
     */
    private void showShowCase() {
        try {
            int total = showCaseViewIds.length;
            if (historyEntries.size() == 0) total = total - 1;
            showShowCaseStep(total, showCaseViewIds[showCaseIndex], showCaseTexts[showCaseIndex], showCaseFlags[showCaseIndex]);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Auto-dismiss and back-button dismissal are off, so the tour moves on only through the state
     * listener.
     */
    private void showShowCaseStep(int total, int viewId, String text, boolean allowTouchOutside) {

        MaterialTapTargetPrompt.Builder promptOptions = new MaterialTapTargetPrompt.Builder(this)
                .setTarget(viewId)
                .setAutoDismiss(false)
                .setCaptureTouchEventOnFocal(true)
                .setBackButtonDismissEnabled(false)
                .setPrimaryText(text)
                .setPrimaryTextSize(R.dimen._18ssp)
                .setPrimaryTextColour(ContextCompat.getColor(context, R.color.white))
                .setSecondaryText("")
                .setBackgroundColour(ContextCompat.getColor(context, R.color.focal_bg_color))
                .setPromptStateChangeListener((showcaseView, actionType) -> onShowCaseStepFinished(total, showcaseView, actionType))
                .setFocalColour(showCaseIndex == total - 1 && total == 5 ? ContextCompat.getColor(context,
                        R.color.white) : ContextCompat.getColor(context, R.color.focal_color));
        // Steps flagged true, the input language selector and the search box, get a rectangular
        // focal instead of the default shape.
        if (allowTouchOutside) {
            promptOptions.setPromptFocal(new RectanglePromptFocal());
        }
        promptOptions.show();
    }


    /**
     * Shows only the arrow step, with total set to 5. Finishing it moves the index to 5 and clears
     * both tour flags.
     */
    private void showLastShowCase() {
        try {
            showCaseIndex = showCaseViewIds.length - 1;
            int total = showCaseViewIds.length;
            showShowCaseStep(total, showCaseViewIds[showCaseIndex], showCaseTexts[showCaseIndex], showCaseFlags[showCaseIndex]);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of three dialog variants. The rating prompt comes first until the user has
     * rated; after that the upgrade prompt shows while ads are active, and a plain exit
     * confirmation shows otherwise.
     */
    private void showExitPrompt() {
        // Clearing the flag here stops later ad callbacks from opening the prompt a second time.
        exitRequested = false;
        showRate = AppPreferences.getInstance().getBoolean("show_rate_uss", true);
        adRemoved = AppPreferences.getInstance().getBoolean("is_ad_removed", false);
        String title = "";
        String msg = "";
        String posBtn = "";
        String negBtn = "";
        if (showRate) {
            title = getString(R.string.rate_title);
            msg = getString(R.string.rate_message_1);
            posBtn = getString(R.string.rate_us);
            negBtn = getString(R.string.exit);
        } else if (!adRemoved) {
            title = getString(R.string.upgrade_title);
            msg = getString(R.string.upgrade_message);
            posBtn = getString(R.string.upgrade);
            negBtn = getString(R.string.exit);
        } else {
            title = getString(R.string.confirm_exit_title);
            msg = getString(R.string.rate_message_2);
            posBtn = getString(R.string.not_now);
            negBtn = getString(R.string.exit);
        }
        // While ads are active it first tries to refresh the ad-backed exit dialog, and it builds
        // a plain dialog only when that call returns false.
        if (!adRemoved) {
            if (!ExitDialog.getInstance().updateExitDialog(title, msg, posBtn, negBtn)) {
                showExitDialog(title, msg, posBtn, negBtn);
            }
        } else {
            showExitDialog(title, msg, posBtn, negBtn);
        }
    }

    /**
     * Asks for confirmation, then removes a row and its two records from storage, from both lists
     * and from the adapter.
     */
    private void confirmDeleteItem(int pos) {
        HashMap<String, String> hashMap = ExitDialog.getInstance().createDialogParams(getString(R.string.ok),
                getString(R.string.cancel), getString(R.string.alert), getString(R.string.delete_record_warning));
        ExitDialog.getInstance().showDialog(context, false, hashMap, new StatusListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onDone() {
                // Each row holds two records: the source at pos * 2 and the translation after it
                int position = pos * 2;
                int toPosition = position + 1;
                // Example: pos 2 maps to entries 4 and 5, and the guard returns when entry 5 does
                // not exist. The higher index is removed first so that index 4 still points at the
                // source.
                if (toPosition >= historyEntries.size()) return;
                TranslationRecord.deleteById(historyEntries.get(toPosition).getRecordId());
                TranslationRecord.deleteById(historyEntries.get(position).getRecordId());
                historyRows.remove(pos);
                historyEntries.remove(toPosition);
                historyEntries.remove(position);
                if (historyRows.size() == 0) {
                    binding.pressMicText.setVisibility(View.VISIBLE);
                    binding.dataRecycler.setVisibility(View.GONE);
                }
                // The row and both records are already gone before the adapter is told about the
                // removal.
                historyAdapter.updateSelection(false, true, pos);
            }
        });
    }

    /**
     * onReady closes the screen. onDone does nothing in the plain confirmation variant; in the
     * other variants it needs network, and after a rating it stops further rating prompts before
     * opening the store listing.
     */
    private void showExitDialog(String title, String msg, String posBtn, String negBtn) {
        HashMap<String, String> hashMap = ExitDialog.getInstance().createDialogParams(posBtn, negBtn, title, msg);
        ExitDialog.getInstance().showDialog(context, true, hashMap, new StatusListener() {
            @Override
            public void onReady() {
                finish();
            }

            @Override
            public void onDone() {
                if (!showRate && adRemoved) return;
                if (AppHelper.getInstance().isNetworkAvailable(context)) {
                    if (showRate) {
                        // After this, the next exit prompt offers the upgrade or the plain
                        // confirmation instead of rating.
                        AppPreferences.getInstance().putBoolean("show_rate_uss", false);
                        AppHelper.getInstance().openPlayStore(context, getPackageName());
                    } else {
                        adRemovalBilling.purchaseAdRemoval(true);
                    }
                } else {
                    AppHelper.getInstance().showToast(context, getString(R.string.internet_required));
                }
            }
        });
    }

    private void setupAdClose() {
        binding.adRemoveButton.setOnClickListener(v -> onAdBannerClicked(v));
    }

    /**
     * Reads showRate and adRemoved, which only showExitPrompt updates, so before the first prompt
     * they hold their initial values, true and false.
     */
    private void showExitAd() {
        ExitDialog.getInstance().showExitDialog(this, true, this.adHelper, new StatusListener() {
            @Override
            public void onReady() {
                finish();
            }

            @Override
            public void onDone() {
                if (!showRate && adRemoved) return;
                if (AppHelper.getInstance().isNetworkAvailable(context)) {
                    if (showRate) {
                        AppPreferences.getInstance().putBoolean("show_rate_uss", false);
                        AppHelper.getInstance().openPlayStore(context, getPackageName());
                    } else {
                        adRemovalBilling.purchaseAdRemoval(true);
                    }
                } else {
                    AppHelper.getInstance().showToast(context, getString(R.string.internet_required));
                }
            }
        });
    }

    private void setupRecycler() {
        // The keyboard's search action reaches onEditorAction, which is the same entry point as
        // the translate button.
        binding.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        binding.searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        historyAdapter = new TranslationAdapter(context, this);
        LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        binding.dataRecycler.setLayoutManager(lm);
        RecyclerView.ItemAnimator itemAnimator = binding.dataRecycler.getItemAnimator();
        // With change animations off, an in-place row update does not cross-fade.
        if (itemAnimator instanceof DefaultItemAnimator)
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        binding.dataRecycler.setAdapter(historyAdapter);
        bindClickListeners();
    }

    /**
     * This is the gate for every translate request and for a back press during translation. With empty input and no exit pending it only shows errorMsg. Otherwise, while
     * ads are active, it alternates: one call runs at once, and the next shows an interstitial.
     */
    private void submitRequest(String errorMsg) {
        // The empty-text check is skipped on exit because the back-press path passes an empty
        // message.
        if (TextUtils.isEmpty(inputText) && !exitRequested) {
            AppHelper.getInstance().showToast(context, errorMsg);
        } else if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            // Every second request shows an interstitial first; the ad callbacks continue the request
            if (adStep == 1) {
                // Example: the first request moves adStep from 1 to 2 and runs at once. The second
                // sets it back to 1 and shows an ad, and the third runs at once again.
                adStep++;
                if (exitRequested) {
                    showExitPrompt();
                } else {
                    translate();
                }
            } else {
                // The ad callbacks onCancel and onAdClosed check retryTranslation before
                // exitRequested, so this flag is set only on the translation path.
                if (!exitRequested) retryTranslation = true;
                adStep = 1;
                if (exitRequested) {
                    // The exit path uses the second ad manager and the translation path uses the
                    // first.
                    secondInterstitialAd.showInterstitial(false);
                } else {
                    adHelper.showInterstitial(false);
                }
            }
        } else {
            if (exitRequested) {
                showExitPrompt();
            } else {
                translate();
            }
        }
    }

    /**
     * Sends inputText in the direction that swapLanguages selects, behind a progress dialog that
     * cannot be cancelled. onResult hides it again.
     */
    private void translate() {
        try {
            // Cleared first, so an ad callback that arrives later does not start the request a
            // second time.
            retryTranslation = false;
            // Without network it returns before translateInProgress is set, so a back press still
            // goes straight to the exit prompt.
            if (!AppHelper.getInstance().isNetworkAvailable(context)) {
                AppHelper.getInstance().showToast(context, getString(R.string.internet_required));
                return;
            }
            translateInProgress = true;
            // The dialog and its styled message are built once and reused for every later request.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                SpannableString ss = new SpannableString("Fetching Translation. Please Wait...");
                ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), 0);
                ss.setSpan(new RelativeSizeSpan(1.2f), 0, ss.length(), 0);
                progressDialog.setMessage(ss);
            }
            progressDialog.show();
            String fromLang = "";
            String toLang = "";
            if (swapLanguages) {
                fromLang = toLanguage.getLanguageCode();
                toLang = fromLanguage.getLanguageCode();
            } else {
                fromLang = fromLanguage.getLanguageCode();
                toLang = toLanguage.getLanguageCode();
            }
            TranslateTask translateTask = new TranslateTask(context, this);
            translateTask.setParams(inputText, fromLang, toLang);
            translateTask.execute("");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void speakInCurrentLanguage() {
        // Uses the locale of the side whose mic was tapped, which speakFrom and speakTo choose
        // through swapLanguages.
        Locale locale = swapLanguages ? toLanguage.getLocale() : fromLanguage.getLocale();
        SpeechRecognitionHelper.getInstance().setLocale(locale);
    }

    /**
     * Keeps the adapter's speaker icon in step with playback.
     */
    TextToSpeechManager.SpeechListener ttsListener = new TextToSpeechManager.SpeechListener() {
        @Override
        public void onSpeechStart(String utteranceId) {
            historyAdapter.updateSpeakerIcon(true);
        }

        @Override
        public void onSpeechDone(String utteranceId) {
            historyAdapter.updateSpeakerIcon(false);
        }

        @Override
        public void onSpeechError(String utteranceId) {
        }
    };

    SpeechRecognitionHelper.SpeechResultListener speechListener = new SpeechRecognitionHelper.SpeechResultListener() {
        @Override
        public void onResult(String data) {
            // This local shadows the field, so the combined text is stored through
            // MainActivity.this.
            String inputText = binding.searchEdit.getText().toString().trim();
            // Recognized speech is added after any text already typed. For example "good" typed
            // plus "morning" spoken gives "good morning".
            String fromInput = (!TextUtils.isEmpty(inputText)) ? inputText + " " + data : data;
            MainActivity.this.inputText = fromInput;
            submitRequest(getString(R.string.speech_error));
        }

        @Override
        public void onFailure() {

        }
    };

    private void bindClickListeners() {
        // A short press and a long press start the same action on each mic.
        binding.fromMicButton.setOnClickListener(view -> onFromMicClicked(view));
        binding.fromMicButton.setOnLongClickListener(view -> onFromMicLongClicked(view));
        binding.toMicButton.setOnClickListener(view -> onToMicClicked(view));
        binding.toMicButton.setOnLongClickListener(view -> onToMicLongClicked(view));
        binding.searchEdit.setOnEditorActionListener((view, actionId, keyEvent) -> onEditorAction(view, actionId, keyEvent));
    }

    private void scrollLater() {
        // The 150 ms delay gives the list time to lay out the new rows before it scrolls.
        new Handler().postDelayed(() -> scrollToLast(), 150);
    }

    /**
     * The first call builds every row from historyEntries. Later calls append only the latest
     * pair, so entries must already contain that pair.
     */
    private void refreshHistory(boolean scrollBottom) {
        if (historyRows.size() <= 0) {
            // Pairs are read two at a time and a trailing unpaired record is skipped; for example
            // 5 entries give 2 rows. The row id j is the translation's index.
            for (int i = 0; i < historyEntries.size(); i += 2) {
                int j = i + 1;
                if (j < historyEntries.size()) {
                    TranslationRecord fromEntity = historyEntries.get(i);
                    TranslationRecord toEntity = historyEntries.get(j);
                    ArrayList<TranslationRecord> children = new ArrayList<>();
                    children.add(toEntity);
                    ConversationItem conversationItem = new ConversationItem(j, fromEntity.getLanguageModel().getLanguageName(), fromEntity, toEntity, children);
                    historyRows.add(conversationItem);
                }
            }
        } else {
            ArrayList<TranslationRecord> children = new ArrayList<>();
            children.add(toHistoryEntry);
            // historyEntries.size() - 1 is the index of the translation that was just added, which
            // matches the ids built in the loop above.
            ConversationItem conversationItem = new ConversationItem(historyEntries.size() - 1, "", fromHistoryEntry, toHistoryEntry, children);
            historyRows.add(conversationItem);
        }
        historyAdapter.setItems(historyRows);
        if (historyRows.size() > 0) scrollLater();
        // Only a new result passes true, so the arrow tour step can appear after the first
        // translation if it has not been shown yet.
        if (scrollBottom && AppPreferences.getInstance().getBoolean("show_list_show_case_view", true)) {
            showListShowCase();
        }
    }

    private void showListShowCase() {
        new Handler().postDelayed(() -> showLastShowCase(), 300);
    }

    /**
     * Stops any current speech. If the engine is not ready it initializes it, and the init
     * callback calls this method again with the same record.
     */
    private void speakRecord(TranslationRecord entity) {
        TextToSpeechManager.getInstance().stop();
        if (!TextToSpeechManager.getInstance().isInitialized()) {
            initTtsAndSpeak(entity);
        } else {
            // The voice follows the record's own language, so a source and its translation are
            // spoken with different locales.
            TextToSpeechManager.getInstance().setLanguageWithVoice(entity.getLanguageModel().getLocale(), true, false);
            TextToSpeechManager.getInstance().speak(entity.getSentence());
        }
    }

    private void initTtsAndSpeak(TranslationRecord entity) {
        TextToSpeechManager.getInstance().initialize(context, new TextToSpeechManager.InitCallback() {
            @Override
            public void onInitialized() {
                if (entity != null) speakRecord(entity);
            }

            @Override
            public void onInitError() {
                AppHelper.getInstance().showToast(context, getString(R.string.tts_error));
            }
        });
    }

    private void clearInput() {
        binding.searchEdit.setText("");
        AppHelper.getInstance().hideKeyboard(this, binding.searchEdit);
    }

    // Ads helpers
    private void resumeAds() {
        // While paused nothing loads; each manager loads only when it has no interstitial ready.
        if (!paused) {
            if (adHelper != null) {
                if (!adHelper.isInterstitialLoaded()) adHelper.loadInterstitialAd(false);
            }
            if (secondInterstitialAd != null) {
                if (!secondInterstitialAd.isInterstitialLoaded())
                    secondInterstitialAd.loadInterstitialAd(false);
            }
        }
    }

    private void scrollToLast() {
        try {
            // The last row index is the row count minus one.
            int lastPosition = historyRows.size() - 1;
            binding.dataRecycler.smoothScrollToPosition(lastPosition);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Runs the save on a background thread so storage work stays off the UI thread.
     */
    public void saveHistory() {
        new SaveHistoryTask().execute("");
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveHistoryTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                // Both records of the pair are needed. If either is missing, nothing is saved.
                if (fromHistoryEntry == null || toHistoryEntry == null) return "";
                // With history keeping off the pair is not stored, but onResult still shows it in
                // the list for this session.
                if (AppPreferences.getInstance().getBoolean("is_keep_history", true)) {
                    long fromId = fromHistoryEntry.save();
                    long toId = toHistoryEntry.save();
                    // A record gets its id only when save returns a positive value. Deletion by id
                    // relies on these ids.
                    if (fromId > 0) fromHistoryEntry.setRecordId(fromId);
                    if (toId > 0) toHistoryEntry.setRecordId(toId);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    // Menu callbacks
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate_us:
                AppHelper.getInstance().openPlayStore(context, getPackageName());
                break;
            case R.id.action_more:
                AppHelper.getInstance().openUrl(context, "https://play.google.com/store/apps/developer?id=Example+Developer");
                break;
            case R.id.action_privacy:
                AppHelper.getInstance().openUrl(context, "https://privacy.example/privacy-policy.html");
                break;
            case R.id.action_share:
                AppHelper.getInstance().shareText(context, "Speak & Translate", "Speak & Translate\nDownload " +
                        "Free Now\nhttps://play.google.com/store/apps/details?id=com.example" +
                        ".app");
                break;
            case R.id.action_settings:
                // Request 1222 comes back in onActivityResult, which clears the list when settings
                // report that history was cleared.
                navigateForResult(1222, SettingsActivity.class);
                break;
            case R.id.action_about:
                navigateTo(AboutActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActionSelected(int actionId, int position, ConversationItem item) {
        // 1: speak, 2: delete, 3: copy, 4: share
        switch (actionId) {
            case 1:
                try {
                    if (TextToSpeechManager.getInstance().isSpeaking()) {
                        TextToSpeechManager.getInstance().stop();
                    } else speakRecord(item.getToRecord());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // Speech stops before the delete dialog opens, so a row is never spoken while
                    // it is being removed.
                    TextToSpeechManager.getInstance().stop();
                    confirmDeleteItem(position);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    AppHelper.getInstance().copyToClipboard(context, item.getToRecord().getLanguageModel().getLanguageCode(),
                            item.getToRecord().getSentence());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    TextToSpeechManager.getInstance().stop();
                    AppHelper.getInstance().shareText(context, "",
                            item.getToRecord().getSentence());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(int position, TranslationRecord record) {
        if (record != null) {
            binding.searchEdit.setText("");
            binding.searchEdit.setText(record.getSentence());
        }
    }

    /**
     * Both language pickers use request 1221. The language_from extra tells the picker which side
     * to change.
     */
    public void onClickSelectFromLanguage(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("language_from", true);
        navigateForResultWithExtras(1221, LanguageSelectionActivity.class, bundle);
    }

    public void onClickSelectToLanguage(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("language_from", false);
        navigateForResultWithExtras(1221, LanguageSelectionActivity.class, bundle);
    }

    public void onClickSwitchLanguage(View v) {
        swapLanguagesAction();
    }

    public void onClickTranslate(View v) {
        inputText = binding.searchEdit.getText().toString().trim();
        // Typed text is always in the source language, whichever mic was used last.
        swapLanguages = false;
        submitRequest("Please write word/sentence to translate!");
    }

    @Override
    public void onBackPressed() {
        // During a request, exitRequested routes the back press through the ad gate, so an
        // interstitial may come before the exit prompt. The empty message is never shown because
        // of that flag.
        if (translateInProgress) {
            translateInProgress = false;
            exitRequested = true;
            submitRequest("");
        } else {
            showExitPrompt();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1220:
                // Request 1220 results go straight to the speech helper.
                SpeechRecognitionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            case 1222:
                // When settings report cleared history, both lists and the adapter selection are
                // reset and the empty-state hint is shown.
                if (resultCode == RESULT_OK && data.getBooleanExtra("IS_CLEARED", false)) {
                    historyEntries.clear();
                    historyRows.clear();
                    historyAdapter.clearSelection();
                    binding.pressMicText.setVisibility(View.VISIBLE);
                    binding.dataRecycler.setVisibility(View.GONE);
                }
                break;
            case 1221:
                // Any cancelled or empty result shows a general error instead of reloading
                // languages.
                if (resultCode == RESULT_OK && data != null) {
                    loadRecentLanguages();
                } else {
                    AppHelper.getInstance().showToast(context,
                            getString(R.string.error_occurred_general_msg));
                }
                break;
            default:
                break;
        }
    }

    private void onShowCaseStepFinished(int total, MaterialTapTargetPrompt showcaseView, int actionType) {
        // Only prompt state 3 advances the tour. Any other state leaves the current step as it is.
        if (actionType == 3) {
            showCaseIndex++;
            if (showCaseIndex < total) {
                showShowCaseStep(total, showCaseViewIds[showCaseIndex], showCaseTexts[showCaseIndex], showCaseFlags[showCaseIndex]);
            } else {
                // Example: a four-step run (no history) clears only show_show_case_view, so the
                // arrow step is still shown after the first translation. A five-step run clears
                // both flags.
                if (total == showCaseViewIds.length)
                    AppPreferences.getInstance().putBoolean("show_list_show_case_view", false);
                AppPreferences.getInstance().putBoolean("show_show_case_view", false);
            }

        }
    }

    private void onAdBannerClicked(View v) {
        // The banner's removal button starts the purchase with false, while the exit dialogs pass
        // true.
        adRemovalBilling.purchaseAdRemoval(false);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action. Any other action is left for the system to
        // handle.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                inputText = binding.searchEdit.getText().toString().trim();
                // Typed text always translates from the source side.
                swapLanguages = false;
                submitRequest("Please write word/sentence to translate!");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private void onFromMicClicked(View v) {
        speakFrom();
    }

    private boolean onFromMicLongClicked(View v) {
        speakFrom();
        return true;
    }

    private void onToMicClicked(View v) {
        speakTo();
    }

    private boolean onToMicLongClicked(View v) {
        speakTo();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // paused blocks ad loading in resumeAds. Stopping the animation and speech keeps them from
        // running while the screen is hidden.
        paused = true;
        rotateAnimator.cancel();
        TextToSpeechManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        autoSpeak = AppPreferences.getInstance().getBoolean("is_auto_speak", true);
        // Preloads any interstitial that is not ready yet, so the next gated request has an ad to
        // show.
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            if (adHelper != null && !adHelper.isInterstitialLoaded()) {
                adHelper.loadInterstitialAd(false);
            }
            if (secondInterstitialAd != null && !secondInterstitialAd.isInterstitialLoaded()) {
                secondInterstitialAd.loadInterstitialAd(false);
            }
        }
        // The speech and recognition listeners are attached again on every resume.
        TextToSpeechManager.getInstance().setActivityListener(this, ttsListener);
        SpeechRecognitionHelper.getInstance().attach(this, null, speechListener);
    }

    @Override
    public void onAdRemovalGranted() {
        // Hides the ad views and releases the banner manager. Both managers are nulled, so the
        // null checks elsewhere skip them.
        binding.adsInnerLayout.setVisibility(View.GONE);
        binding.adRemoveButton.setVisibility(View.GONE);
        if (adHelper != null) {
            adHelper.pauseBanner();
            adHelper.destroy();
            adHelper = null;
        }
        if (secondInterstitialAd != null) {
            secondInterstitialAd = null;
        }
    }

    @Override
    public void onAdRemovalRevoked() {
        binding.adsInnerLayout.setVisibility(View.VISIBLE);
        binding.adRemoveButton.setVisibility(View.VISIBLE);
        setupAdClose();
        // Managers are rebuilt and preloaded only when missing, so a repeated revoke does not
        // create duplicates.
        if (adHelper == null) {
            adHelper = new AdManager(context, binding.adPlaceholder);
            adHelper.createInterstitial(getString(R.string.admob_interstitial_id));
            adHelper.setInterstitialListener(this);
            adHelper.loadInterstitialAd(false);
        }
        if (secondInterstitialAd == null) {
            secondInterstitialAd = new AdManager(context);
            secondInterstitialAd.createInterstitial(getString(R.string.admob_interstitial_id_as));
            secondInterstitialAd.setInterstitialListener(this);
            secondInterstitialAd.loadInterstitialAd(false);
        }
    }

    @Override
    public void onResult(String result) {
        try {
            // Hides the progress dialog and clears the in-progress flag before anything else, even
            // when the result is empty.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            translateInProgress = false;
            if (TextUtils.isEmpty(result)) {
                AppHelper.getInstance().showToast(context, "No translation found!");
            } else {
                // A reversed request stores the input under the target language and the reply
                // under the source language, so each record carries the language of its own text.
                if (swapLanguages) {
                    fromHistoryEntry = new TranslationRecord(inputText, toLanguage);
                    toHistoryEntry = new TranslationRecord(result, fromLanguage);
                } else {
                    fromHistoryEntry = new TranslationRecord(inputText, fromLanguage);
                    toHistoryEntry = new TranslationRecord(result, toLanguage);
                }
                saveHistory();
                clearInput();
                // Set before the row is added, so the expansion that follows can speak the new
                // translation.
                awaitingTranslation = true;
                // The pair must be in historyEntries before refreshHistory runs, because its
                // append branch derives the row id from the list size.
                historyEntries.add(fromHistoryEntry);
                historyEntries.add(toHistoryEntry);
                refreshHistory(true);
                binding.pressMicText.setVisibility(View.GONE);
                binding.dataRecycler.setVisibility(View.VISIBLE);
                // Reset so that the next typed request goes from source to target.
                swapLanguages = false;
            }
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            swapLanguages = false;
        }
    }

    @Override
    public void onExpanded(int position, TranslationRecord entity) {
        // Expanding the last row scrolls down so that its content stays visible.
        if (position >= historyRows.size() - 1) scrollLater();
        if (awaitingTranslation) {
            awaitingTranslation = false;
            if (entity != null && autoSpeak) {
                speakRecord(entity);
            }
        }
    }

    @Override
    public void onCollapsed() {
        TextToSpeechManager.getInstance().stop();
    }

    @Override
    public void onCancel() {
        // Ads reload 10 seconds after a cancel, and not at all if the screen is paused by then.
        // The pending request then goes on as it would after a close.
        new Handler().postDelayed(() -> resumeAds(), 10000);
        if (retryTranslation) {
            translate();
        } else if (exitRequested) {
            showExitPrompt();
        }
    }

    @Override
    public void onAdClosed() {
        // After a close each manager reloads at once, and then the translation or exit that the ad
        // delayed is resumed.
        if (adHelper != null && !adHelper.isInterstitialLoaded()) {
            adHelper.loadInterstitialAd(false);
        }
        if (secondInterstitialAd != null && !secondInterstitialAd.isInterstitialLoaded()) {
            secondInterstitialAd.loadInterstitialAd(false);
        }
        if (retryTranslation) {
            translate();
        } else if (exitRequested) {
            showExitPrompt();
        }
    }

    @Override
    public void onAdLoaded() {

    }

    /**
     * Clears both lists, shows the empty-state hint and deletes every stored record.
     */
    private void clearHistory() {
        historyEntries.clear();
        historyRows.clear();
        binding.pressMicText.setVisibility(View.VISIBLE);
        binding.dataRecycler.setVisibility(View.GONE);
        TranslationRecord.deleteAll();
    }

    private void speakFrom() {
        // The source mic resets the direction, and the target mic reverses it for both recognition
        // and the request.
        swapLanguages = false;
        speakInCurrentLanguage();
    }

    private void speakTo() {
        swapLanguages = true;
        speakInCurrentLanguage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches billing, closes the records database and releases the speech engine as the
        // screen is torn down.
        adRemovalBilling.detach();
        RecordsDatabase.getInstance().close();
        TextToSpeechManager.getInstance().releaseResources();
    }
}
