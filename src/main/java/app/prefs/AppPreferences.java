/*
 * Wraps the private SharedPreferences file "SharedPref" in a lazily created single instance opened
 * from the application context. Single reads pass the caller's default straight through, while the
 * grouped getters build fresh HashMaps with fixed defaults for the toggles and the two translation
 * languages. Every write goes through one shared Editor and is committed at once, so the change is
 * stored when the method returns.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvora.speakandtranslator.englishalltranslationlanguages.Global;

import java.util.HashMap;

public class AppPreferences {

    /**
     * Created on the first getInstance call, so Global's application context must be available by
     * then.
     */
    private static AppPreferences INSTANCE=null;
    /**
     * One Editor is kept for the object's life; each put method commits right after, so no pending
     * edits remain between calls.
     */
    private SharedPreferences.Editor mEditPref;
    private SharedPreferences mPreferenceHelper;

    private AppPreferences() {
        SharedPreferences sharedPreferences=Global.getAppContext().getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        mPreferenceHelper=sharedPreferences;
        mEditPref=sharedPreferences.edit();
    }

    public static AppPreferences getInstance() {
        if (INSTANCE==null) {
            INSTANCE=new AppPreferences();
        }
        return INSTANCE;
    }


    /**
     * Each toggle defaults to true when its key was never written, so a fresh install reports all
     * three on.
     */
    public HashMap<String, Boolean> getToggleSettings() {
        HashMap<String, Boolean> toggleValues=new HashMap<>();
        toggleValues.put("is_auto_speak", mPreferenceHelper.getBoolean("is_auto_speak", true));
        toggleValues.put("is_daily", mPreferenceHelper.getBoolean("is_daily", true));
        toggleValues.put("is_keep_history", mPreferenceHelper.getBoolean("is_keep_history", true));
        return toggleValues;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferenceHelper.getBoolean(key, defaultValue);
    }

    /**
     * Returns the five from_ values, falling back to a US English entry; the keys mirror
     * saveFromLanguage. The id is read as a String, so it must be written with putString or
     * saveFromLanguage, not putInt.
     */
    public HashMap<String, String> getFromLanguage() {
        HashMap<String, String> hashMap=new HashMap<>();
        hashMap.put("from_lang_id", mPreferenceHelper.getString("from_lang_id", "21"));
        hashMap.put("from_lang_code", mPreferenceHelper.getString("from_lang_code", "en"));
        hashMap.put("from_country_code", mPreferenceHelper.getString("from_country_code", "US"));
        hashMap.put("from_flag", mPreferenceHelper.getString("from_flag", "fl_us"));
        hashMap.put("from_language", mPreferenceHelper.getString("from_language", "English (US)"));
        return hashMap;
    }

    public int getInt(String key, int defaultValue) {
        return mPreferenceHelper.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPreferenceHelper.getString(key, defaultValue);
    }

    /**
     * Same layout as getFromLanguage with to_ keys, falling back to French.
     */
    public HashMap<String, String> getToLanguage() {
        HashMap<String, String> hashMap=new HashMap<>();
        hashMap.put("to_lang_id", mPreferenceHelper.getString("to_lang_id", "26"));
        hashMap.put("to_lang_code", mPreferenceHelper.getString("to_lang_code", "fr"));
        hashMap.put("to_country_code", mPreferenceHelper.getString("to_country_code", "FR"));
        hashMap.put("to_flag", mPreferenceHelper.getString("to_flag", "fl_fr"));
        hashMap.put("to_language", mPreferenceHelper.getString("to_language", "French"));
        return hashMap;
    }

    /**
     * commit writes synchronously, and its boolean result is not returned to the caller.
     */
    public void putInt(String key, int value) {
        mEditPref.putInt(key, value);
        mEditPref.commit();
    }

    public void putString(String key, String value) {
        mEditPref.putString(key, value);
        mEditPref.commit();
    }

    public void putBoolean(String key, boolean value) {
        mEditPref.putBoolean(key, value);
        mEditPref.commit();
    }

    /**
     * Stored under the getFromLanguage keys.
     */
    public void saveFromLanguage(String id, String languageCode, String countryCode, String flag, String languageName) {
        // All five keys go into one commit, so the stored language never mixes fields from two
        // saves.
        mEditPref.putString("from_lang_id", id);
        mEditPref.putString("from_lang_code", languageCode);
        mEditPref.putString("from_country_code", countryCode);
        mEditPref.putString("from_flag", flag);
        mEditPref.putString("from_language", languageName);
        mEditPref.commit();
    }

    /**
     * Stored under the getToLanguage keys.
     */
    public void saveToLanguage(String id, String languageCode, String countryCode, String flag, String languageName) {
        // The five to_ keys also share one commit, and this language is saved independently of the
        // from_ one.
        mEditPref.putString("to_lang_id", id);
        mEditPref.putString("to_lang_code", languageCode);
        mEditPref.putString("to_country_code", countryCode);
        mEditPref.putString("to_flag", flag);
        mEditPref.putString("to_language", languageName);
        mEditPref.commit();
    }
}
