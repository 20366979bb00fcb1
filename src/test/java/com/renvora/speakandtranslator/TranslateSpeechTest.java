/*
 * Checks voice input on the main screen. Each mic button starts the speech recognizer for a result
 * with request code 1220 and the locale of its side, and the test hands back a result through
 * receiveResult. The from mic appends what was heard to the typed text and translates English to
 * French, and the to mic translates French back to English. Each translation stores two records,
 * source first and then translation, and a cancelled recognition stores none.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import app.model.TranslationRecord;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class TranslateSpeechTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Translations go to a local server on a fixed port, so each test needs it listening.
        AppState.startTranslationServer();
    }

    @Test
    public void spokenTextIsAddedToTypedTextAndTranslated() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edtxtv_search)).setText("Good");

        // A failed recognition only tells so.
        Intent speech = pressMic(activity, R.id.from_mic_imgbtn, "en_US");
        // A cancelled result with no data only raises a toast; no translation is attempted.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.speech_result_error), ShadowToast.getTextOfLatestToast());
        assertTrue(TranslationRecord.loadAll().isEmpty());

        speech = pressMic(activity, R.id.from_mic_imgbtn, "en_US");
        // The heard "morning" is joined to the typed "Good" with a space, giving the sentence
        // "Good morning".
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, result("morning"));
        // The translation completes asynchronously, so the test waits until both records exist.
        MainScreen.waitUntil(() -> TranslationRecord.loadAll().size() == 2);

        List<TranslationRecord> records = TranslationRecord.loadAll();
        assertEquals("Good morning", records.get(0).getSentence());
        assertEquals("Bon matin", records.get(1).getSentence());
        assertEquals("Bon matin", MainScreen.text(activity, 0, R.id.to_txtv));
    }

    @Test
    public void toMicTranslatesTheOtherWayAndTypedTextAfterAFailedOneDoesNot() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent speech = pressMic(activity, R.id.to_mic_imgbtn, "fr_FR");
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, result("Bonjour ami"));
        MainScreen.waitUntil(() -> TranslationRecord.loadAll().size() == 2);

        List<TranslationRecord> records = TranslationRecord.loadAll();
        assertEquals("Bonjour ami", records.get(0).getSentence());
        // For the to mic the spoken French is the source record, and English is the target.
        assertEquals("fr", records.get(0).getLanguageModel().getLanguageCode());
        assertEquals("Hello friend", records.get(1).getSentence());
        assertEquals("en", records.get(1).getLanguageModel().getLanguageCode());
        // The row label names the reversed direction.
        assertEquals("from French to English (US)", MainScreen.text(activity, 0, R.id.languages_txtv));

        speech = pressMic(activity, R.id.to_mic_imgbtn, "fr_FR");
        shadowOf(activity).receiveResult(speech, Activity.RESULT_CANCELED, null);
        // After a cancelled to mic result, typed text still goes English to French, so the failed
        // recognition does not leave the direction reversed; records 2 and 3 are this pair.
        MainScreen.translate(activity, "Good night");
        assertEquals("Bon nuit", TranslationRecord.loadAll().get(3).getSentence());
    }

    @Test
    public void aNewScreenDestroysTheRecognizerOfTheOldOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SpeechRecognizer old = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        controller.recreate();
        // Recreating builds a new MainActivity, and the recognizer made for the old one must be
        // destroyed.
        assertTrue(((ShadowSpeechRecognizer) Shadow.extract(old)).isDestroyed());
    }

    /**
     * Clicks a mic, checks that a recognizer intent was started with request code 1220 and the
     * expected locale, and returns that intent so the result goes back to the same request.
     */
    private static Intent pressMic(Activity activity, int micId, String language) {
        activity.findViewById(micId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", started.intent.getAction());
        assertEquals(1220, started.requestCode);
        assertEquals(language, started.intent.getStringExtra("android.speech.extra.LANGUAGE"));
        return started.intent;
    }

    /**
     * Packs a single candidate under the recognizer's results extra, the form receiveResult passes
     * back to the activity.
     */
    private static Intent result(String text) {
        return new Intent().putStringArrayListExtra("android.speech.extra.RESULTS",
                new ArrayList<>(Collections.singletonList(text)));
    }
}
