/*
 * Declares a callback pair, onReady and onDone, with no arguments or return value.
 */
package app.callback;

public interface StatusListener {
    void onReady();

    void onDone();
}
