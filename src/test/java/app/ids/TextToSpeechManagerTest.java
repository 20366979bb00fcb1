package app.ids;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechManagerTest {

    private final TextToSpeechManager manager = TextToSpeechManager.getInstance();
    private final List<String> done = new ArrayList<>();
    private TextToSpeech tts;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        manager.initialize(RuntimeEnvironment.getApplication(), null);
        manager.setActivityListener(null, new TextToSpeechManager.SpeechListener() {
            @Override
            public void onStart2(String utteranceId) {
            }

            @Override
            public void onDone2(String utteranceId) {
                done.add(utteranceId);
            }

            @Override
            public void onError2(String utteranceId) {
            }
        });
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void whileStartingSpeakAndStopAreIgnored() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        manager.setLanguage(Locale.FRANCE);
        manager.speak("Bonjour");
        manager.speak("Merci");
        manager.stop();
        assertEquals(List.of("Bonjour"), shadowOf(tts).getSpokenTextList());
        assertEquals(0, done.size());

        shadowOf(tts).getUtteranceProgressListener().onStart("1");
        manager.stop();
        assertEquals(1, done.size());
        manager.speak("Merci");
        assertEquals(List.of("Bonjour", "Merci"), shadowOf(tts).getSpokenTextList());
    }

    @Test
    public void unsupportedLanguageOfflineTellsSoAndFreesTheEngine() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        manager.setLanguage(new Locale("xx"));
        manager.speak("Bonjour");
        assertEquals("Internet Connection Required", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(tts).getSpokenTextList().size());

        ShadowToast.reset();
        manager.speak("Merci");
        assertEquals("Internet Connection Required", ShadowToast.getTextOfLatestToast());
    }
}
