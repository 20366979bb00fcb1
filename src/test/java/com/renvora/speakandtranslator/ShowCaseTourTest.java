/*
 * Walks the first-run showcase tour on MainActivity by dispatching touch events to the window's
 * decor view, as the screen would deliver them. The steps go mic button, input language, switch
 * button, search box, and then the arrow of the first list row when there is history. A touch
 * beside the highlighted view does not advance the tour. Finishing clears show_show_case_view, and
 * the list step also clears show_list_show_case_view. The flags are read with true as the default,
 * so an absent flag counts as not yet shown.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.AppPreferences;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class ShowCaseTourTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void tourStepsForwardOnFocalPressesAndMarksItselfShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup so the tour is showing before the first touch.
        ShadowLooper.idleMainLooper();
        touch(activity, activity.findViewById(R.id.from_mic_imgbtn));
        touch(activity, activity.findViewById(R.id.from_input_language_ll));
        touch(activity, activity.findViewById(R.id.switch_imgbtn));
        // A touch beside the focal does not move the tour on.
        touch(activity, activity.findViewById(R.id.press_mic_txtv));
        // After three steps and a stray touch the tour has not finished, so the flag stays set.
        assertTrue(AppPreferences.getInstance().getBoolean("show_show_case_view", true));

        // Without history the tour ends on the search box and leaves the list's step for later.
        touch(activity, activity.findViewById(R.id.search_rl));
        // Without history the fourth step ends the tour, but the list's own flag stays set.
        assertFalse(AppPreferences.getInstance().getBoolean("show_show_case_view", true));
        assertTrue(AppPreferences.getInstance().getBoolean("show_list_show_case_view", true));
    }

    @Test
    public void tourWithHistoryEndsOnTheListAndMarksBothShown() {
        MainScreen.savePair("Hello friend", "Bonjour ami");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (int id : new int[] {R.id.from_mic_imgbtn, R.id.from_input_language_ll, R.id.switch_imgbtn, R.id.search_rl}) {
            touch(activity, activity.findViewById(id));
        }
        assertTrue(AppPreferences.getInstance().getBoolean("show_show_case_view", true));
        // With a history row, the fifth step is that row's arrow, and it clears both flags.
        touch(activity, MainScreen.row(activity, 0, R.id.arrow_imgv));
        assertFalse(AppPreferences.getInstance().getBoolean("show_show_case_view", true));
        assertFalse(AppPreferences.getInstance().getBoolean("show_list_show_case_view", true));
    }

    /**
     * A finger's tap on the middle of the view, given to the window as the screen gives it.
     */
    private static void touch(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The centre of the view, in window coordinates, which is where the decor view routes
        // touches.
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, a plain tap, and the one-second
        // idle lets the tour move to its next step.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
