/*
 * Runs speech-to-text for one screen at a time through a single shared instance. attach binds the
 * activity, an image view and a result listener, and builds a SpeechRecognizer whose
 * RecognitionCallback resets the image, shows error toasts and forwards the first hypothesis.
 * setLocale stores the language, stops text-to-speech and calls checkAndStart, which requires a
 * network connection and then launches the system recognition activity. That activity's answer
 * arrives only if the host activity passes its onActivityResult call on to this class. attach must
 * come before setLocale, because starting recognition does nothing while no activity is bound.
 */
package app.ids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.renvora.helper.AppHelper;

import java.util.ArrayList;
import java.util.Locale;

public class SpeechRecognitionHelper {
    /**
     * The single, eagerly created instance; because it keeps an Activity in a field, the lint
     * warning about static fields holding contexts is suppressed.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static final SpeechRecognitionHelper INSTANCE=new SpeechRecognitionHelper();

    private Activity activity;
    /**
     * Gate for RecognitionCallback.onResults: set true when listening starts or speech begins, and
     * cleared after each results bundle, so at most one text is forwarded between those points.
     */
    private boolean expectingResults=true;
    private ImageView imageView;
    /**
     * Read by startListening through toString, e.g. Locale.FRANCE gives "fr_FR". It stays null
     * until setLocale, and a null here throws inside startListening, where it is caught and shown
     * as the start-error toast.
     */
    private Locale locale;
    private SpeechRecognizer recognizer;
    /**
     * Built in createRecognizer with the free-form model and this app's package name.
     */
    private Intent speechIntent;
    private SpeechResultListener resultListener;

    public interface SpeechResultListener {
        void onFailure();

        void onResult(String text);
    }

    private SpeechRecognitionHelper() {
    }

    public static SpeechRecognitionHelper getInstance() {
        return INSTANCE;
    }


    /**
     * Launches the system recognition activity with request code 1220, the free-form model, the
     * stored locale and a prompt string; the text comes back through onActivityResult, not through
     * the recognizer. When no activity can handle the intent, the install dialog is shown instead
     * of a toast.
     */
    private void startListening() {

        try {
            if (activity==null) {
                return;
            }
            Intent intent=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toString());

            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(StringIds.speechPrompt));

            try {
                activity.startActivityForResult(intent, 1220);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                showInstallDialog();
            }
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            AppHelper.getInstance().showToast(activity, activity.getString(StringIds.speechStartError));
        } catch (NullPointerException e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
            e2.printStackTrace();
            AppHelper.getInstance().showToast(activity, activity.getString(StringIds.speechStartError));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            AppHelper.getInstance().showToast(activity, activity.getString(StringIds.speechStartError));
        }
    }

    /**
     * Used on ERROR_RECOGNIZER_BUSY: stops and destroys the current recognizer, builds a fresh one
     * bound to the same activity and tries to start again, including the network check.
     */
    private void resetRecognizer() {
        recognizer.stopListening();
        recognizer.destroy();
        createRecognizer();
        checkAndStart();
    }

    /**
     * Shown when no activity can handle the recognition intent; setCancelable(false) keeps it open
     * until the user taps one of the two buttons.
     */
    private void showInstallDialog() {
        if (activity==null) {
            return;
        }
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(ContextCompat.getColor(activity, ColorIds.errorColor));
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder("Speech Input Error");
        // Colours characters 0 to 18, the whole title.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannableStringBuilder);
        builder.setMessage("Please install/update and enable Speech to Text service.");
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Tries the store app's market URI first, then the web page of the same listing;
                // if neither opens, the failure is only printed.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
                } catch (ActivityNotFoundException e) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
                    } catch (ActivityNotFoundException e3) {
                        e3.printStackTrace();
                    }
                } catch (Exception e2) {
                    FirebaseCrashlytics.getInstance().recordException(e2);
                    e2.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppHelper.getInstance().showToast(activity, activity.getString(StringIds.installCancelled));
            }
        });
        builder.create().show();
    }


    /**
     * Resets the result gate before anything else, so even a call that stops early leaves
     * expectingResults true. With no connection it shows the network toast and does not launch
     * recognition; any exception is recorded and swallowed.
     */
    private void checkAndStart() {
        try {
            expectingResults=true;
            if (activity==null) {
                return;
            }
            if (!AppHelper.getInstance().isNetworkAvailable(activity)) {
                AppHelper.getInstance().showToast(activity, activity.getString(StringIds.networkError));
                return;
            }
            startListening();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Receives events from the recognizer built in createRecognizer. As an inner class it reads
     * the helper's current activity, image view and listener at each event, not the ones bound at
     * creation.
     */
    private class RecognitionCallback implements RecognitionListener {
        public void onBeginningOfSpeech() {

            expectingResults=true;
        }

        public void onBufferReceived(byte[] buffer) {
        }

        /**
         * Restores the placeholder image once the speaker stops; skipped when no activity or view
         * is bound.
         */
        public void onEndOfSpeech() {
            try {
                if (!(activity==null || imageView==null)) {
                    Glide.with(activity).load(DrawableIds.placeholderImage).into(imageView);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        /**
         * Each error restores the image, shows a toast chosen by code, and then reports onFailure.
         * Network and server errors share one message, while audio, speech-timeout and no-match
         * share another, and codes not listed show no toast. A busy recognizer is rebuilt and
         * restarted, and onFailure is still sent afterwards.
         */
        public void onError(int error) {
            try {
                if (!(activity==null || imageView==null)) {
                    Glide.with(activity).load(DrawableIds.placeholderImage).into(imageView);
                }
                switch (error) {
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    case SpeechRecognizer.ERROR_NETWORK:
                    case SpeechRecognizer.ERROR_SERVER:
                        AppHelper.getInstance().showToast(activity, activity.getResources().getString(StringIds.networkError));
                        break;
                    case SpeechRecognizer.ERROR_AUDIO:
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        AppHelper.getInstance().showToast(activity, activity.getResources().getString(StringIds.speechNotRecognized));
                        break;
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        resetRecognizer();
                        break;
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        AppHelper.getInstance().showToast(activity, activity.getResources().getString(StringIds.permissionError));
                        break;
                }

                if (resultListener!=null) {
                    resultListener.onFailure();
                }


            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        public void onEvent(int eventType, Bundle params) {
        }

        public void onPartialResults(Bundle bundle) {
        }

        public void onReadyForSpeech(Bundle bundle) {
        }

        /**
         * Forwards the first entry when it is non-empty and the gate is open, then closes the gate
         * whether or not anything was sent. Example: two result bundles with no
         * onBeginningOfSpeech between them deliver only the first text; an empty list delivers
         * nothing but still closes the gate.
         */
        public void onResults(Bundle bundle) {
            try {
                ArrayList<String> stringArrayList=bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (!(stringArrayList==null
                        || stringArrayList.size()<=0
                        || TextUtils.isEmpty(stringArrayList.get(0)))) {
                    String text=stringArrayList.get(0);
                    if (!(resultListener==null || !expectingResults)) {
                        resultListener.onResult(text);
                    }
                }
                expectingResults=false;
                if (!(activity==null || imageView==null)) {
                    Glide.with(activity).load(DrawableIds.placeholderImage).into(imageView);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        public void onRmsChanged(float rmsdB) {
        }
    }

    /**
     * Does nothing while no activity is bound, leaving any previous recognizer in place. Otherwise
     * it replaces recognizer without destroying the old one, so callers such as attach and
     * resetRecognizer destroy it first.
     */
    public void createRecognizer() {
        if (!(activity==null )) {
            RecognitionCallback recognitionCallback=new RecognitionCallback();
            recognizer=SpeechRecognizer.createSpeechRecognizer(activity);
            recognizer.setRecognitionListener(recognitionCallback);
            speechIntent=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());
        }
    }

    /**
     * Any result code other than RESULT_OK, or a null intent, counts as a failure.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode is not read, so any result passed in is treated as a speech result, and this
        // path ignores expectingResults. With RESULT_OK the first non-empty entry goes to the
        // listener; an empty or missing list produces neither onResult nor onFailure.
        try {
            if (resultCode==Activity.RESULT_OK && intent!=null) {
                ArrayList<String> stringArrayListExtra=intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (!(stringArrayListExtra==null ||
                        stringArrayListExtra.size()<=0 ||
                        TextUtils.isEmpty(stringArrayListExtra.get(0)))) {
                    String text=stringArrayListExtra.get(0);
                    if (resultListener!=null) {
                        resultListener.onResult(text);
                    }
                }
            } else {
                if (activity!=null) {
                    AppHelper.getInstance().showToast(activity, activity.getString(StringIds.speechResultError));
                }
                if (resultListener!=null) {
                    resultListener.onFailure();

                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            if (activity!=null) {
                AppHelper.getInstance().showToast(activity, activity.getString(StringIds.speechResultError));
            }
        }
    }

    public void attach(Activity newActivity, ImageView newImageView, SpeechResultListener speechResultListener) {
        // Rebinds only when the activity changes; a repeat call with the same activity keeps the
        // old image view and listener. The old activity's recognizer is destroyed first.
        if (activity==null || activity!=newActivity) {
            activity=newActivity;
            imageView=newImageView;
            resultListener=speechResultListener;
            if (recognizer!=null) {
                recognizer.destroy();
            }
            // Builds the recognizer for the new activity; recognition itself waits for setLocale.
            createRecognizer();
        }
    }

    /**
     * Each call starts a new recognition attempt, so calling it again with the same language is
     * also how listening restarts.
     */
    public void setLocale(Locale locale) {
        this.locale=locale;
        // Stops text-to-speech output before listening begins.
        TextToSpeechManager.getInstance().stop();
        checkAndStart();
    }
}
