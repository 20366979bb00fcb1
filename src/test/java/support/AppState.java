/*
 * Resets app-wide state between tests through reflection. Static singleton references and counters
 * are set back to null or zero, and the billing stub's purchases are cleared. The speech and
 * text-to-speech helpers are kept but their fields are emptied, because getInstance returns the
 * same objects. The field names must match the app's declared fields, or reset throws
 * NoSuchFieldException.
 */
package support;

import app.ids.SpeechRecognitionHelper;
import app.ids.TextToSpeechManager;
import app.prefs.AppPreferences;

import com.android.billingclient.api.BillingClient;
import com.renvora.helper.ActivityTracker;
import com.renvora.helper.ExitDialog;
import com.renvora.helper.RecordsDatabase;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;

import translationservice.TranslationServer;

/**
 * Robolectric builds a new application for every test but keeps static fields, so each test
 * starts by dropping the app's singletons, as a fresh install would have none.
 */
public final class AppState {

    private AppState() {
    }

    public static void reset() throws Exception {
        // The old database comes back from setStatic and is closed, so its connection does not
        // stay open into the next test.
        RecordsDatabase database = (RecordsDatabase) setStatic(RecordsDatabase.class, "instance", null);
        if (database != null) {
            database.close();
        }
        setStatic(AppPreferences.class, "INSTANCE", null);
        setStatic(ExitDialog.class, "instance", null);
        setStatic(ActivityTracker.class, "startedCount", 0);
        // Null means no purchases, so billing reports the app unpaid again.
        BillingClient.setTestPurchases(null);
        // These singletons are emptied in place, since only their fields and not the instance
        // reference are dropped.
        clearFields(TextToSpeechManager.getInstance(), "tts", "activity", "listener", "locale", "initialized",
                "languageSupported", "busy", "mediaPlayer", "progressDialog");
        clearFields(SpeechRecognitionHelper.getInstance(), "activity", "imageView", "resultListener", "recognizer",
                "locale");
    }

    /**
     * Starts the translation stand-in once; a server that an earlier test started keeps serving.
     */
    public static void startTranslationServer() throws IOException {
        try {
            // A BindException means the port is taken by a server that an earlier test started in
            // this JVM.
            TranslationServer.start();
        } catch (BindException e) {
            // Already listening.
        }
    }

    /**
     * Sets a static field and returns its old value so the caller can release it.
     */
    private static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    private static void clearFields(Object instance, String... names) throws Exception {
        for (String name : names) {
            Field field = instance.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // A primitive boolean cannot be set to null, so it gets false; every other name listed
            // must be a reference field.
            if (field.getType() == boolean.class) {
                field.setBoolean(instance, false);
            } else {
                field.set(instance, null);
            }
        }
    }
}
