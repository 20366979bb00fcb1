/*
 * Checks the typed-text path of the main screen against the local translation server. A
 * translation stores a source and a target record, adds one list row and clears the input, and
 * when the engine is ready it speaks the result in the target locale. An empty input and a missing
 * network each stop with a toast before any request, and a failed request stores nothing. Every
 * test translates English (US) to French.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.utils.ConfigLoader;
import app.ids.utils.UrlConfig;
import app.model.TranslationRecord;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class TranslateTypedTextTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        AppState.startTranslationServer();
    }

    @Test
    public void typedTextIsTranslatedStoredListedAndSpoken() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test fires the init callback itself, with France marked available, so the engine
        // counts as initialised and the French locale as supported before translating.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        MainScreen.translate(activity, "Hello friend");

        List<TranslationRecord> records = TranslationRecord.loadAll();
        // One translation gives two records: the typed sentence in English, then its French
        // result.
        assertEquals(2, records.size());
        assertEquals("Hello friend", records.get(0).getSentence());
        assertEquals("en", records.get(0).getLanguageModel().getLanguageCode());
        assertEquals("Bonjour ami", records.get(1).getSentence());
        assertEquals("fr", records.get(1).getLanguageModel().getLanguageCode());
        RecyclerView list = activity.findViewById(R.id.data_rv);
        // The two records make one list row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hello friend", MainScreen.text(activity, 0, R.id.from_txtv));
        assertEquals("Bonjour ami", MainScreen.text(activity, 0, R.id.to_txtv));
        assertEquals("from English (US) to French", MainScreen.text(activity, 0, R.id.languages_txtv));
        // The newest row is shown expanded.
        assertEquals(View.VISIBLE, MainScreen.row(activity, 0, R.id.expanded_ll).getVisibility());
        // The input box is emptied after a successful translation.
        assertEquals("", ((TextView) activity.findViewById(R.id.edtxtv_search)).getText().toString());
        assertEquals("Bonjour ami", shadowOf(tts).getLastSpokenText());
        // The result is spoken with the target language's locale.
        assertEquals(Locale.FRANCE, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void emptyInputAndNoNetworkShowTheirMessages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty-input check comes first, before any network check.
        activity.findViewById(R.id.translate_imgbtn).performClick();
        assertEquals("Please write word/sentence to translate!", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active default network the request is refused with its own toast, and nothing is
        // stored.
        shadowOf(cm).setDefaultNetworkActive(false);
        ((TextView) activity.findViewById(R.id.edtxtv_search)).setText("Hello");
        activity.findViewById(R.id.translate_imgbtn).performClick();
        assertEquals(activity.getString(R.string.internet_required), ShadowToast.getTextOfLatestToast());
        assertTrue(TranslationRecord.loadAll().isEmpty());
    }

    @Test
    public void everySecondRequestPassesTheAdGateAndStillTranslates() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreen.translate(activity, "Good morning");
        MainScreen.translate(activity, "Good night");
        MainScreen.translate(activity, "Thank you");

        RecyclerView list = activity.findViewById(R.id.data_rv);
        // Three requests give three rows and six records, so none is lost whatever the ad gate
        // does on any one of them.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 holds the second request, the one that goes through the ad gate.
        assertEquals("Bon nuit", MainScreen.text(activity, 1, R.id.to_txtv));
        assertEquals(6, TranslationRecord.loadAll().size());
    }

    @Test
    public void failedRequestShowsNoTranslationFound() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stand-in answers an unknown path with 404, as a failing service would.
        UrlConfig.TRANSLATION_URL = ConfigLoader.getTranslationUrl(activity).replace("/translate", "/missing");
        try {
            ((TextView) activity.findViewById(R.id.edtxtv_search)).setText("Hello");
            activity.findViewById(R.id.translate_imgbtn).performClick();
            MainScreen.waitUntil(() -> "No translation found!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so that later tests never reuse the failing path, even when the
            // wait throws.
            UrlConfig.TRANSLATION_URL = "";
        }
        assertEquals("No translation found!", ShadowToast.getTextOfLatestToast());
        // A failed request stores no record.
        assertTrue(TranslationRecord.loadAll().isEmpty());
    }
}
