package app.callback;

/**
 * Callbacks of an ad: loaded, closed (or not shown) and failed or cancelled; implementers must
 * supply all three.
 */
public interface PlaybackListener {
    void onAdLoaded();

    void onAdClosed();

    void onCancel();
}
