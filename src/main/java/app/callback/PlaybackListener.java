package app.callback;

/**
 * Callbacks for pausing, resuming or cancelling playback; implementers must supply all three.
 */
public interface PlaybackListener {
    void onPause2();

    void onResume2();

    void onCancel();
}
