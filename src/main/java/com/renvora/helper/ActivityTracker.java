package com.renvora.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the app's started activities; Global registers it once for the whole process.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static int startedCount = 0;

    /**
     * True while at least one activity of the app is started (between onStart and onStop).
     */
    public static boolean isAppRunning() {
        return startedCount > 0;
    }

    /**
     * Called from an activity's onCreate, before that activity itself counts as started, so only
     * the other activities decide.
     */
    public static boolean shouldOpenApp(Context context) {
        return !isAppRunning();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
