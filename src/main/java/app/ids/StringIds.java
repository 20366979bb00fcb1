package app.ids;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

public final class StringIds {
    /**
     * Android resource id of the prompt shown while the recogniser listens.
     */
    public static final int speechPrompt=R.string.speech_prompt;
    /**
     * Android resource id shown when speech recognition cannot be started.
     */
    public static final int speechStartError=R.string.speech_start_error;
    /**
     * Android resource id shown when the install of the speech service is cancelled.
     */
    public static final int installCancelled=R.string.install_cancelled;
    /**
     * Android resource id shown on a network error during recognition.
     */
    public static final int networkError=R.string.network_error;
    /**
     * Android resource id shown when no speech was recognised.
     */
    public static final int speechNotRecognized=R.string.speech_not_recognized;
    /**
     * Android resource id shown when the microphone permission is missing.
     */
    public static final int permissionError=R.string.permission_error;
    /**
     * Android resource id shown when the recognition result cannot be read.
     */
    public static final int speechResultError=R.string.speech_result_error;
}
