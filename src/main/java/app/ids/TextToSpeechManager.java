/*
 * Speaks text through one shared TextToSpeech engine and, when the chosen language is unsupported
 * or the engine reports an error, streams the same text as audio with a MediaPlayer from a URL
 * built from a configured template. initialize must run first: it stores the application context,
 * builds the US voices, loads the template and creates the engine, whose init callback installs
 * the utterance listener. setActivityListener supplies the Activity used for UI-thread callbacks
 * and the progress dialog, and setLanguage decides which path speak takes. A busy flag shared by
 * speak, stop, the engine listener and stopPlayback makes overlapping requests be dropped until a
 * start, finish or failure clears it.
 */
package app.ids;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.ids.utils.ConfigLoader;
import com.renvora.helper.AppHelper;

public class TextToSpeechManager {
    /**
     * The single static instance keeps its Context and Activity fields for as long as the class is
     * loaded, which is what this lint warning concerns.
     */
    @SuppressLint("StaticFieldLeak")
    private static final TextToSpeechManager instance = new TextToSpeechManager();

    /**
     * Receives start, done and error events from both the engine and the remote-audio path; it may
     * be null, and each call site checks it first.
     */
    private SpeechListener listener;

    private TextToSpeech tts;
    private Activity activity;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that first loads
     * this class; it only schedules timeoutTask.
     */
    private final Handler handler = new Handler();

    /**
     * The text of the latest accepted speak call; buildAudioUrl and the engine-error fallback read
     * it instead of taking the text as a parameter.
     */
    private String lastText = "";
    private Locale locale;
    /**
     * Set only by onInit; true after a successful engine start.
     */
    private boolean initialized = false;
    /**
     * Stays false until setLanguage gets a usable result, so speak uses the remote audio path
     * until then.
     */
    private boolean languageSupported = false;
    /**
     * Set by speak and cleared on engine start or done, on some engine errors, and in
     * stopPlayback.
     */
    private boolean busy = false;

    public Voice maleVoice;
    public Voice femaleVoice;

    private MediaPlayer mediaPlayer;
    /**
     * Set once in initialize; holds the ** and ## placeholders that buildAudioUrl fills.
     */
    private String urlTemplate; // Cached template
    private Context context;
    /**
     * Shown by prepareRemoteAudio and dismissed by stopPlayback.
     */
    private ProgressDialog progressDialog;


    // Gives up on the remote audio if it has not been prepared within the timeout
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeoutTask);
            try {
                // Releases the player, clears busy and dismisses the dialog before the user is
                // told.
                stopPlayback(true);
                AppHelper.getInstance().showToast(context,"Audio Coming Soon!");

                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private TextToSpeechManager() {}

    /**
     * Eager singleton: the one instance exists from class load, and every caller shares its state.
     */
    public static TextToSpeechManager getInstance() {
        return instance;
    }

    /**
     * Applies only on API 21 and later and only when the current locale is exactly Locale.US, so
     * call it after setLanguage, which is what sets locale.
     */
    public void useFemaleVoice() {
        if (tts != null && locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && locale.equals(Locale.US)) {
            tts.setVoice(femaleVoice);
        }
    }

    public void useMaleVoice() {
        if (tts != null && locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && locale.equals(Locale.US)) {
            tts.setVoice(maleVoice);
        }
    }

    /**
     * Does nothing before createTts has built the engine, or when the same locale is set again; in
     * both cases languageSupported keeps its earlier value.
     */
    public void setLanguage(Locale locale) {
        if (tts != null) {
            if (this.locale == null || !this.locale.equals(locale)) {
                this.locale = locale;
                tts.setLanguage(locale);

                // LANG_MISSING_DATA or LANG_NOT_SUPPORTED sends later speak calls to remote audio;
                // any other status code sends them to the engine.
                int result = tts.setLanguage(locale);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "This Language is not supported");
                    languageSupported = false;
                } else {
                    languageSupported = true;
                }            }
        }
    }

    /**
     * The voice changes only when specificCountry is true and locale equals Locale.US: (Locale.US,
     * true, true) picks maleVoice, while (Locale.UK, true, true) only sets the language.
     */
    public void setLanguageWithVoice(Locale locale, boolean specificCountry, boolean male) {
        setLanguage(locale);
        if (specificCountry && locale.equals(Locale.US)) {
            if (male) useMaleVoice(); else useFemaleVoice();
        }
    }

    // Falls back to remote audio when the network is available; before any setLanguage call the
    // device language is used
    private void playRemoteAudio() {
        // Without a network the request ends at once: busy is cleared, any player is released, and
        // the listener gets an error with an empty id.
        if (AppHelper.getInstance().isNetworkAvailable(context)) {
            // For example, Locale.US gives "en" from getLanguage, which becomes the ** value in
            // the URL.
            prepareRemoteAudio((locale != null ? locale : Locale.getDefault()).getLanguage());
        } else {
            busy = false;
            stopPlayback(true);
            AppHelper.getInstance().showToast(context,"Internet Connection Required");
            if (listener != null) {
                listener.onSpeechError("");
            }
        }
    }

    public void speak(String text) {
        // A call made while busy is dropped, not queued, and lastText keeps the earlier text.
        if (busy) return;  // ignore duplicate calls
        lastText = text;
        busy = true;

        // The path depends on the last setLanguage result and is not re-checked here.
        if (languageSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                speakWithId(text);
            } else {
                speakLegacy(text);
            }
        } else {
            playRemoteAudio();  // remote audio fallback
        }
    }

    private void speakLegacy(String text) {
        if (tts != null) {
            HashMap<String, String> params = new HashMap<>();
            // The pre-API-21 call takes the utterance id through this map; the listener receives
            // "MessageId".
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakWithId(String text) {
        if (tts != null) {
            // The singleton's hashCode does not change, so every utterance carries the same id,
            // and listeners cannot tell utterances apart by it.
            String id = hashCode() + "";
            // QUEUE_FLUSH drops anything still queued or speaking before this text starts.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id);
        }
    }

    /**
     * Called from onInit after success. The engine delivers these callbacks off the main thread,
     * so listener calls are posted through the Activity.
     */
    private void initUtteranceListener() {
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // Clearing busy at start lets a new speak call interrupt the current one through
                // QUEUE_FLUSH.
                busy = false;
                // With no Activity set, the listener is not told, though busy is still cleared.
                if (listener != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSpeechStart(utteranceId);
                        }
                    });
                }

            }

            @Override
            public void onDone(String utteranceId) {
                busy = false;
                if (listener != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSpeechDone(utteranceId);
                        }
                    });
                }
            }

            @Override
            public void onError(String utteranceId) {
                // An engine error retries the same lastText as remote audio. The fallback happens
                // only when a listener and an Activity are registered; otherwise the engine is
                // freed for the next speak().
                if (listener != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playRemoteAudio();

                        }
                    });
                } else {
                    busy = false;
                }
            }
        });
    }

    /**
     * Because busy stays true from speak until the first start, prepared or failure event, stop
     * does nothing in that window.
     */
    public void stop() {
        if (busy) return;  // skip while a request is being started


        try {
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }

            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                // Nulling the field makes isSpeaking and later calls see no player.
                mediaPlayer = null;
            }

            // The listener is told done with an empty id whether or not anything was playing.
            if (listener != null) listener.onSpeechDone("");
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Must run before speak: it sets the context used for toasts, network checks and the engine,
     * plus the URL template. Any exception, including one from ConfigLoader, leads to onInitError
     * only when a callback is given.
     */
    public void initialize(final Context context, final InitCallback callback) {
        try {

            // Keeps the application context rather than the caller's, so the stored context does
            // not depend on one screen's lifetime.
            this.context=context.getApplicationContext();


            initVoices();

            urlTemplate = ConfigLoader.getPlayerUrl(this.context);

            createTts(callback);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            if (callback != null) {
                AppHelper.getInstance().showToast(this.context,"Error occurred in Text To Speech!");
                callback.onInitError();
            }
        }
    }

    /**
     * Two separate try blocks mean a failed release still cancels the timeout, clears busy and
     * dismisses the dialog. With false the player is kept, which onPrepared relies on so it can go
     * on to start playback.
     */
    private void stopPlayback(boolean releaseMediaPlayer) {

        try {
            if (releaseMediaPlayer) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }

        }catch(Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        try{
            handler.removeCallbacks(timeoutTask);
            busy = false;

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }catch(Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void initVoices() {
        // Voice exists only from API 21, so both voice fields stay null below it; the voice
        // setters check the same level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Set<String> set = new HashSet<>();
        set.add("male");
        maleVoice = new Voice("en-us-x-sfg#male_1-local", Locale.US, 400, 200, true, set);
        new Voice("en-us-x-sfg#male_2-local", Locale.US, 400, 200, true, set);
        Set<String> set2 = new HashSet<>();
        set2.add("female");
        new Voice("en-us-x-sfg#female_1-local", Locale.US, 400, 200, true, set2);
        femaleVoice = new Voice("en-us-x-sfg#female_2-local", Locale.US, 400, 200, true, set2);
    }

    /**
     * Creation is asynchronous: the constructor returns at once and onInit arrives later, so
     * isInitialized is false until then.
     */
    public void createTts(final InitCallback callback) {
        // Initialize TextToSpeech with the Google engine.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {

                    initialized = true;

                    initUtteranceListener();

                    if (callback != null) {
                        callback.onInitialized();
                    }
                } else {
                    // Only the callback, if one is given, learns of the failure; tts stays
                    // assigned.
                    initialized = false;
                    if (callback != null) {
                        AppHelper.getInstance().showToast(context,"Error occurred in Text To Speech!");
                        callback.onInitError();
                    }
                }
            }
        }, "com.google.android.tts");
    }

    /**
     * True if the engine is speaking, or else if the player is playing; any exception yields
     * false.
     */
    public boolean isSpeaking() {
        boolean isSpeak = false;
        try {
            if (this.tts != null) {
                isSpeak = this.tts.isSpeaking();
            }

            if (this.mediaPlayer != null && !isSpeak) {
                isSpeak = this.mediaPlayer.isPlaying();

            }
        }catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return isSpeak;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // Streams the text as audio from the configured player URL
    private void prepareRemoteAudio(final String languageCode) {

        try {
            // Progress dialog
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Checking Audio. Please Wait...");
            // It cannot be dismissed by the user; it stays until stopPlayback runs on prepare,
            // error, completion, timeout or a caught exception.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // A player still playing an earlier text is released before it is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()
                );
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            // buildAudioUrl(languageCode) fills in the language code and the message
            mediaPlayer.setDataSource(buildAudioUrl(languageCode));
            // Returns immediately; playback starts later in onPrepared.
            mediaPlayer.prepareAsync();

            // Removing any earlier timeout first keeps at most one pending.
            handler.removeCallbacks(timeoutTask);
            // 10000 ms: if onPrepared has not run by then, timeoutTask releases the player and
            // tells the user.
            handler.postDelayed(timeoutTask, 10000);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // Cancels the timeout, clears busy and dismisses the dialog, but keeps the
                    // player so it can start.
                    stopPlayback(false);

                    try {

                        if (listener != null) listener.onSpeechStart("");

                        mediaPlayer.start();

                    } catch (IllegalStateException e) {
                        stopPlayback(true);
                        e.printStackTrace();

                    } catch (Exception e) {
                        stopPlayback(true);
                        e.printStackTrace();
                    }

                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlayback(true);
                    AppHelper.getInstance().showToast(context,"Audio Coming Soon!");
                    if (listener != null) {
                        listener.onSpeechError("");
                    }
                    // Returning true marks the error as handled, so the completion listener is not
                    // called as well.
                    return true;
                }
            });


            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // The listener is told before the player is released.
                    if (listener != null) listener.onSpeechDone("");
                    stopPlayback(true);
                }
            });

        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            stopPlayback(true);
            AppHelper.getInstance().showToast(context,"Audio Coming Soon!");
            if (listener != null) {
                listener.onSpeechError("");
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            stopPlayback(true);
            AppHelper.getInstance().showToast(context,"Audio Coming Soon!");
            if (listener != null) {
                listener.onSpeechError("");
            }
        }
    }

    // Replaces "**" with the language code and "##" with the encoded message
    private String buildAudioUrl(String languageCode) throws UnsupportedEncodingException {

        String encodedLocaleMessage=URLEncoder.encode(lastText,"UTF-8");

        String initUrl = urlTemplate.replace("**", languageCode);
        initUrl= initUrl.replace("##", encodedLocaleMessage);

        return initUrl;
    }

    // Releases the TTS engine and the media player
    public void releaseResources() {
        try {

            if(tts != null){
                tts.shutdown();
            }

            if(mediaPlayer != null){
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;

            }

        }catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //for listener
    public interface SpeechListener {
        void onSpeechStart(String utteranceId);
        void onSpeechDone(String utteranceId);
        void onSpeechError(String utteranceId);
    }

    /**
     * The condition always ends with the Activity equal to the argument; both fields take the
     * arguments as given, null included, so only the latest caller gets events.
     */
    public void setActivityListener(Activity activity, SpeechListener listener) {
        if (this.activity == null || this.activity != activity) {
            this.activity = activity;
        }
        this.listener = listener;
    }

    //for initializing the tts
    public interface InitCallback {
        void onInitialized();
        void onInitError();
    }


}
