/*
 * Robolectric tests of the TextToSpeechManager singleton. Before each test, setUp resets AppState,
 * initialises the manager with the application context, attaches a listener that records finished
 * utterance ids, and completes the engine's initialisation with SUCCESS. The tests check three
 * things: that speak and stop are ignored while an utterance is starting, that remote audio
 * replaces the player of an earlier text, and that an unsupported language while offline shows a
 * toast and frees the engine.
 */
package app.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.ids.utils.ConfigLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechManagerTest {

    /**
     * The same instance serves every test, so setUp must reinitialise it each time before use.
     */
    private final TextToSpeechManager manager = TextToSpeechManager.getInstance();
    private final List<String> done = new ArrayList<>();
    private TextToSpeech tts;
    /**
     * Records only finished ids, so done.size() counts onSpeechDone calls.
     */
    private final TextToSpeechManager.SpeechListener listener = new TextToSpeechManager.SpeechListener() {
        @Override
        public void onSpeechStart(String utteranceId) {
        }

        @Override
        public void onSpeechDone(String utteranceId) {
            done.add(utteranceId);
        }

        @Override
        public void onSpeechError(String utteranceId) {
        }
    };

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        manager.initialize(RuntimeEnvironment.getApplication(), null);
        manager.setActivityListener(null, listener);
        // Picks up the engine that initialize has just created, so it must come after that call.
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Completes initialisation by hand, so the manager treats the engine as ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void whileStartingSpeakAndStopAreIgnored() {
        // Marks French as available on the shadow engine, so setLanguage can select it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        manager.setLanguage(Locale.FRANCE);
        manager.speak("Bonjour");
        // Sent before the engine reports a start, and the assertions below show that this call and
        // the following stop have no effect.
        manager.speak("Merci");
        manager.stop();
        assertEquals(List.of("Bonjour"), shadowOf(tts).getSpokenTextList());
        assertEquals(0, done.size());

        // Once utterance "1" has started, stop counts as finished and reports done, and the next
        // speak reaches the engine.
        shadowOf(tts).getUtteranceProgressListener().onStart("1");
        manager.stop();
        assertEquals(1, done.size());
        manager.speak("Merci");
        assertEquals(List.of("Bonjour", "Merci"), shadowOf(tts).getSpokenTextList());

        // An engine error with no screen to fall back on frees the engine too.
        shadowOf(tts).getUtteranceProgressListener().onError("2");
        manager.speak("Salut");
        assertEquals(List.of("Bonjour", "Merci", "Salut"), shadowOf(tts).getSpokenTextList());
    }

    @Test
    public void remoteAudioBeforeAnyLanguageUsesTheDeviceLanguageAndANewTextReleasesTheOldPlayer() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects players in the order they are created, so index 0 is for "Hello" and index 1
        // for "Thanks".
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String text : List.of("Hello", "Thanks")) {
            // Registers each URL built from the player template with "en" and the text: 3000 ms of
            // audio and a 100 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ConfigLoader.getPlayerUrl(RuntimeEnvironment.getApplication())
                    .replace("**", "en").replace("##", text)), new ShadowMediaPlayer.MediaInfo(3000, 100));
        }
        manager.setActivityListener(Robolectric.buildActivity(Activity.class).setup().get(), listener);

        manager.speak("Hello");
        // 200 ms is past the 100 ms preparation delay, so the player has prepared and started by
        // the time of the check.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(players.get(0).isPlaying());
        manager.speak("Thanks");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // END shows that the first player was released once the second text was spoken.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void unsupportedLanguageOfflineTellsSoAndFreesTheEngine() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the device look offline.
        shadowOf(cm).setDefaultNetworkActive(false);
        // "xx" was never registered as available, so the engine treats the language as
        // unsupported.
        manager.setLanguage(new Locale("xx"));
        manager.speak("Bonjour");
        assertEquals("Internet Connection Required", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(tts).getSpokenTextList().size());

        // Clears the earlier toast, so the next assertion can only pass if the second speak shows
        // a new one.
        ShadowToast.reset();
        manager.speak("Merci");
        assertEquals("Internet Connection Required", ShadowToast.getTextOfLatestToast());
    }
}
