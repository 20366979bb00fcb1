/*
 * Exercises SettingsActivity. Its three switches write the auto-speak, keep-history and daily
 * preferences, and the daily one also schedules or cancels an alarm with AlarmManager. The
 * clear-history row opens a confirm dialog that deletes every stored record. The clear tests start
 * settings from MainActivity's own request and hand the settings result back, so the main list can
 * be checked against IS_CLEARED. When the ads are removed, a paid layout replaces the unpaid one,
 * and its switch and clear row act on the same preferences and history.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TranslationRecord;
import app.prefs.AppPreferences;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static void idle() {
        // Runs the main looper for 500 ms so work posted from setup, such as loading the stored
        // history into the list, completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // The "clear history" row, the last one of the settings list.
    private static View clearRow(Activity settings, int listId) {
        // The container id chooses between the unpaid and the paid layout; the clear row is its
        // last child.
        ViewGroup list = settings.findViewById(listId);
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void switchesStoreTheirSettingsAndTheDailyOneTheAlarm() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton speak = settings.findViewById(R.id.switch_a_speak);
        CompoundButton history = settings.findViewById(R.id.switch_k_history);
        CompoundButton day = settings.findViewById(R.id.switch_w_day);
        // After reset all three switches start checked, but no alarm is scheduled yet.
        assertTrue(speak.isChecked() && history.isChecked() && day.isChecked());
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());

        speak.performClick();
        history.performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("is_auto_speak", true));
        assertFalse(AppPreferences.getInstance().getBoolean("is_keep_history", true));

        // Worked sequence: the first click turns daily off with no alarm, the second turns it on
        // and schedules exactly one alarm, and the third cancels it.
        day.performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("is_daily", true));
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        day.performClick();
        assertTrue(AppPreferences.getInstance().getBoolean("is_daily", false));
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        day.performClick();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        // Stored settings come back checked or not on the next visit.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_a_speak)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_k_history)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_w_day)).isChecked());
    }

    @Test
    public void clearHistoryAsksDeletesAndEmptiesTheMainList() {
        MainScreen.savePair("Hello", "Bonjour");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = main.findViewById(R.id.data_rv);
        // The two saved records, English and its French translation, show as a single row.
        assertEquals(1, list.getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Built from the intent the main screen started, so its result can be delivered against
        // the same request.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        clearRow(settings, R.id.settings_ll).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals(settings.getString(R.string.clear_history_warning),
                ((TextView) dialog.findViewById(R.id.dialog_message_txtv)).getText().toString());
        // Nothing is deleted until the dialog is confirmed.
        assertEquals(2, TranslationRecord.loadAll().size());
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(TranslationRecord.loadAll().isEmpty());
        assertEquals(settings.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());

        // Going back after a clear finishes the activity with RESULT_OK and IS_CLEARED set to
        // true.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_CLEARED", false));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        // On that result the main list empties and hides, and the press-mic prompt takes its
        // place.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.press_mic_txtv).getVisibility());
    }

    @Test
    public void cancelledClearKeepsTheHistoryAndTheList() {
        MainScreen.savePair("Hello", "Bonjour");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        clearRow(settings, R.id.settings_ll).performClick();
        // The negative button closes the dialog without deleting anything.
        latestDialog().findViewById(R.id.dialog_negative_btn).performClick();
        assertEquals(2, TranslationRecord.loadAll().size());

        settings.onBackPressed();
        // Without a clear, going back reports RESULT_CANCELED and the main list keeps its row.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(settings).getResultIntent());
        RecyclerView list = main.findViewById(R.id.data_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void paidUserGetsThePaidLayoutWithWorkingSwitches() {
        // Set before the activity starts, so the paid layout is chosen when the screen is built.
        AppPreferences.getInstance().putBoolean("is_ad_removed", true);
        MainScreen.savePair("Hello", "Bonjour");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.paid_ll).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.unpaid_rl).getVisibility());

        ((CompoundButton) settings.findViewById(R.id.switch_a_speak_paid)).performClick();
        // The paid switch writes the same is_auto_speak key as the unpaid one.
        assertFalse(AppPreferences.getInstance().getBoolean("is_auto_speak", true));
        clearRow(settings, R.id.paid_ll).performClick();
        latestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        assertTrue(TranslationRecord.loadAll().isEmpty());
    }
}
