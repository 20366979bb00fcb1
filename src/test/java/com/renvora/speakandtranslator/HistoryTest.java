/*
 * Checks that translations stored as TranslationRecord pairs come back as list rows in a new
 * MainActivity and that each row's actions act on that row. MainScreen helpers translate text,
 * save pairs and read or click views inside a row by position. Each row pairs a source record with
 * its translation, and deleting a row removes both records while the remaining records keep their
 * loadAll order.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TranslationRecord;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        AppState.startTranslationServer();
    }

    @Test
    public void savedRowsComeBackAndTheirActionsActOnTheRightRow() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Two translations made through the screen store four records; destroying the first
        // activity makes the second one load them from storage.
        MainScreen.translate(first.get(), "Hello friend");
        MainScreen.translate(first.get(), "Good night");
        first.pause().stop().destroy();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.data_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 holds the first translation, and row 1's target side shows Bon nuit.
        assertEquals("Hello friend", MainScreen.text(activity, 0, R.id.from_txtv));
        assertEquals("Bon nuit", MainScreen.text(activity, 1, R.id.to_txtv));

        // Clicking the source side copies its text back into the search field.
        MainScreen.row(activity, 0, R.id.from_container_ll).performClick();
        assertEquals("Hello friend", ((TextView) activity.findViewById(R.id.edtxtv_search)).getText().toString());

        // Row 0 is expanded before its copy, share and delete buttons are clicked; copy puts the
        // target text on the clipboard.
        MainScreen.row(activity, 0, R.id.expand_toggle_rl).performClick();
        ShadowLooper.idleMainLooper();
        MainScreen.row(activity, 0, R.id.copy_imgbtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Bonjour ami", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        MainScreen.row(activity, 0, R.id.share_imgbtn).performClick();
        // Share goes through a chooser whose wrapped intent carries the target text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bonjour ami", share.getStringExtra(Intent.EXTRA_TEXT));

        // Delete asks first; after the positive button, one row remains and only the Good night
        // pair is still stored.
        MainScreen.row(activity, 0, R.id.delete_imgbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Good night", MainScreen.text(activity, 0, R.id.from_txtv));
        assertEquals(List.of("Good night", "Bon nuit"), sentences());
    }

    @Test
    public void rowsPairTheRecordsAndDeleteKeepsThePairsInStep() throws Exception {
        MainScreen.savePair("Hello", "Bonjour");
        MainScreen.savePair("Thank you", "Merci vous");
        MainScreen.savePair("Good night", "Bon nuit");
        // A source whose translation was never stored has no row.
        new TranslationRecord("Water", MainScreen.language(21, "en", "US", "fl_us", "English (US)")).save();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.data_rv);
        // Three stored pairs give three rows; Water has no translation and adds none.
        assertEquals(3, list.getAdapter().getItemCount());

        // Deleting the middle row removes Thank you and Merci vous, Good night moves up to
        // position 1, and Water stays stored although it is never shown.
        delete(activity, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Good night", MainScreen.text(activity, 1, R.id.from_txtv));
        assertEquals(List.of("Hello", "Bonjour", "Good night", "Bon nuit", "Water"), sentences());

        // Position 1 is now Good night, so that pair is removed.
        delete(activity, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(List.of("Hello", "Bonjour", "Water"), sentences());
    }

    private static void delete(MainActivity activity, int position) {
        // The toggle is clicked and the looper idled before the delete button is clicked.
        MainScreen.row(activity, position, R.id.expand_toggle_rl).performClick();
        ShadowLooper.idleMainLooper();
        MainScreen.row(activity, position, R.id.delete_imgbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> sentences() {
        List<String> sentences = new ArrayList<>();
        // Collects the sentence of every stored record, both sides of each pair, in loadAll order.
        for (TranslationRecord record : TranslationRecord.loadAll()) {
            sentences.add(record.getSentence());
        }
        return sentences;
    }
}
