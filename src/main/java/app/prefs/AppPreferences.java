package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvora.speakandtranslator.englishalltranslationlanguages.Global;

import java.util.HashMap;

/**
 * Lazy singleton over the "SharedPref" file; not synchronised, so first use should happen on one
 * thread.
 */
public class AppPreferences {

    private static AppPreferences INSTANCE=null;
    private SharedPreferences.Editor mEditPref;
    private SharedPreferences mPreferenceHelper;

    private AppPreferences() {
        SharedPreferences sharedPreferences=Global.getAppContext().getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        mPreferenceHelper=sharedPreferences;
        // A single editor is reused for every write; each put method commits at once.
        mEditPref=sharedPreferences.edit();
    }

    public static AppPreferences getInstance() {
        if (INSTANCE==null) {
            INSTANCE=new AppPreferences();
        }
        return INSTANCE;
    }


    /**
     * Every toggle defaults to true when never stored.
     */
    public HashMap<String, Boolean> getToggleSettings() {
        HashMap<String, Boolean> toggleValues=new HashMap<>();
        toggleValues.put("is_auto_speak", mPreferenceHelper.getBoolean("is_auto_speak", true));
        toggleValues.put("is_daily", mPreferenceHelper.getBoolean("is_daily", true));
        toggleValues.put("is_keep_history", mPreferenceHelper.getBoolean("is_keep_history", true));
        return toggleValues;
    }

    public boolean getBoolean(String str, boolean z) {
        return mPreferenceHelper.getBoolean(str, z);
    }

    /**
     * Defaults to English (US) with id "21" until saveFromLanguage stores a choice.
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

    public int getInt(String str, int i) {
        return mPreferenceHelper.getInt(str, i);
    }

    public String getString(String str, String str2) {
        return mPreferenceHelper.getString(str, str2);
    }

    /**
     * Defaults to French with id "26" until saveToLanguage stores a choice.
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

    public void putInt(String str, int i) {
        mEditPref.putInt(str, i);
        // commit() writes synchronously, so the caller blocks on disk I/O.
        mEditPref.commit();
    }

    public void putString(String str, String str2) {
        mEditPref.putString(str, str2);
        mEditPref.commit();
    }

    public void putBoolean(String str, boolean z) {
        mEditPref.putBoolean(str, z);
        mEditPref.commit();
    }

    /**
     * Arguments in order: id, language code, country code, flag name, display name, matching
     * getFromLanguage keys.
     */
    public void saveFromLanguage(String str, String str2, String str3, String str4, String str5) {
        mEditPref.putString("from_lang_id", str);
        mEditPref.putString("from_lang_code", str2);
        mEditPref.putString("from_country_code", str3);
        mEditPref.putString("from_flag", str4);
        mEditPref.putString("from_language", str5);
        mEditPref.commit();
    }

    /**
     * Same argument order as saveFromLanguage, stored under the to_ keys.
     */
    public void saveToLanguage(String str, String str2, String str3, String str4, String str5) {
        mEditPref.putString("to_lang_id", str);
        mEditPref.putString("to_lang_code", str2);
        mEditPref.putString("to_country_code", str3);
        mEditPref.putString("to_flag", str4);
        mEditPref.putString("to_language", str5);
        mEditPref.commit();
    }
}
