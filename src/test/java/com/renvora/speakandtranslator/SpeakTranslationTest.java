/*
 * Checks the speaker button on a history row. When the TextToSpeech engine has the language, the
 * translation is spoken; otherwise audio from the configured player URL plays in a MediaPlayer,
 * and a second press stops it. setUp stores one English-French pair, starts MainActivity and keeps
 * the shadow engine. Each test fires the engine's init callback itself, after setting which
 * languages are available. The button's icon is read back from the drawable's resource id to
 * follow the speaking state.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.ImageButton;

import app.ids.TextToSpeechManager;
import app.ids.utils.ConfigLoader;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class SpeakTranslationTest {

    private MainActivity activity;
    private TextToSpeech tts;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        MainScreen.savePair("Hello friend", "Bonjour ami");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The engine that MainActivity created during setup.
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    @Test
    public void speakerSpeaksTheTranslationWithTheEngineAndItsIconFollows() {
        // Registered before onInit so the engine reports French as available once it is
        // initialised.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ImageButton speaker = MainScreen.row(activity, 0, R.id.speaker_imgbtn);

        speaker.performClick();
        // The French half of the pair is spoken in the France locale.
        assertEquals("Bonjour ami", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.FRANCE, shadowOf(tts).getCurrentLanguage());

        UtteranceProgressListener utterance = shadowOf(tts).getUtteranceProgressListener();
        // The progress callbacks are called by hand; the icon shows as selected while speaking and
        // goes back to normal when done.
        utterance.onStart("1");
        assertEquals(R.drawable.ic_speaker_selected, icon(speaker));
        utterance.onDone("1");
        assertEquals(R.drawable.ic_speaker, icon(speaker));
    }

    @Test
    public void unavailableLanguageIsPlayedFromTheAudioUrlAndASecondPressStopsIt() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the test can reach the one the button makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The URL is the configured player URL with ** replaced by the language code and ## by the
        // text, its space written as +.
        DataSource audio = DataSource.toDataSource(ConfigLoader.getPlayerUrl(activity)
                .replace("**", "fr").replace("##", "Bonjour+ami"));
        // A 3000 ms clip with a 100 ms preparation delay, so the 200 ms idle below lets it finish
        // preparing and start playing.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(3000, 100));
        // French has not been made available here, so the speaker falls back to the audio URL.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ImageButton speaker = MainScreen.row(activity, 0, R.id.speaker_imgbtn);

        speaker.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, players.size());
        assertEquals(audio, shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.drawable.ic_speaker_selected, icon(speaker));
        // Nothing went through the speech engine.
        assertNull(shadowOf(tts).getLastSpokenText());

        // The second press stops the audio: the engine is not speaking, the player reaches END,
        // and the icon returns to normal.
        speaker.performClick();
        assertFalse(TextToSpeechManager.getInstance().isSpeaking());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(R.drawable.ic_speaker, icon(speaker));
    }

    private static int icon(ImageButton button) {
        // Compares by the resource id the drawable was created from, since the drawables
        // themselves are not equal objects.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }
}
