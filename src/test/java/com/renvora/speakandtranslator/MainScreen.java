package com.renvora.speakandtranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.model.LanguageModel;
import app.ids.model.LanguageModelList;
import app.model.TranslationRecord;
import app.prefs.AppPreferences;

import com.renvora.helper.AppHelper;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests of the main screen do as a user would: type and translate, find a row of the list,
 * and wait while the translation task runs on its background thread; and the saved history a start
 * can find.
 */
final class MainScreen {

    private MainScreen() {
    }

    static void translate(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.data_rv);
        int rows = list.getAdapter().getItemCount();
        int records = TranslationRecord.loadAll().size();
        ((TextView) activity.findViewById(R.id.edtxtv_search)).setText(text);
        activity.findViewById(R.id.translate_imgbtn).performClick();
        // The row comes with the answer; both records are stored by a second task after it.
        waitUntil(() -> list.getAdapter().getItemCount() > rows && TranslationRecord.loadAll().size() == records + 2);
    }

    /**
     * Lets the main looper and the background tasks run until done is true, at most ten seconds.
     */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The view of the given id in the list's row at position.
     */
    static <T extends View> T row(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.data_rv);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(Activity activity, int position, int id) {
        return ((TextView) row(activity, position, id)).getText().toString();
    }

    /**
     * Stores an English sentence and its French translation, as a finished translation leaves them.
     */
    static void savePair(String english, String french) {
        new TranslationRecord(english, language(21, "en", "US", "fl_us", "English (US)")).save();
        new TranslationRecord(french, language(26, "fr", "FR", "fl_fr", "French")).save();
    }

    /**
     * The stored language of a side ("from" or "to"): id, codes, flag and name, in the order that
     * AppPreferences saves them.
     */
    static String savedLanguage(String side) {
        AppPreferences prefs = AppPreferences.getInstance();
        return String.join(" ", prefs.getString(side + "_lang_id", ""), prefs.getString(side + "_lang_code", ""),
                prefs.getString(side + "_country_code", ""), prefs.getString(side + "_flag", ""),
                prefs.getString(side + "_language", ""));
    }

    /**
     * Stores five recent source languages, ids 1 to 5, newest first.
     */
    static void storeFiveFromRecents() {
        AppPreferences.getInstance().putString("from_recent_data", "{\"items\":["
                + "{\"id\":1,\"languageCode\":\"af\",\"countryCode\":\"ZA\",\"flag\":\"fl_za\",\"languageName\":\"Afrikaans\"},"
                + "{\"id\":2,\"languageCode\":\"sq\",\"countryCode\":\"AL\",\"flag\":\"fl_al\",\"languageName\":\"Albanian\"},"
                + "{\"id\":3,\"languageCode\":\"ar\",\"countryCode\":\"SA\",\"flag\":\"fl_sa\",\"languageName\":\"Arabic\"},"
                + "{\"id\":4,\"languageCode\":\"hy\",\"countryCode\":\"AM\",\"flag\":\"fl_am\",\"languageName\":\"Armenian\"},"
                + "{\"id\":5,\"languageCode\":\"az\",\"countryCode\":\"AZ\",\"flag\":\"fl_az\",\"languageName\":\"Azerbaijani\"}]}");
    }

    /**
     * The ids of a stored recent list, newest first.
     */
    static String recentIds(String key) {
        String json = AppPreferences.getInstance().getString(key, "");
        List<Integer> ids = new ArrayList<>();
        for (LanguageModel model : AppHelper.getInstance().fromJson(json, LanguageModelList.class).getItems()) {
            ids.add(model.getId());
        }
        return ids.toString();
    }

    static LanguageModel language(int id, String code, String country, String flag, String name) {
        LanguageModel model = new LanguageModel();
        model.setId(id);
        model.setLanguageCode(code);
        model.setCountryCode(country);
        model.setFlag(flag);
        model.setLanguageName(name);
        return model;
    }
}
