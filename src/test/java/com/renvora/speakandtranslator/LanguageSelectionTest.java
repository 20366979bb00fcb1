/*
 * Drives the language picker as a user would under Robolectric. A tap on a language field of
 * MainActivity starts LanguageSelectionActivity for a result, and the test builds that activity
 * from the captured intent. It then clicks a row of the sectioned list or of the search results,
 * and hands the picker's result code and intent back to MainActivity. The static request carries
 * the intent from openPicker to returnResult, so every returnResult needs an openPicker before it.
 * Checks cover the Recent and All sections, the check mark, case-insensitive search, and the
 * preferences and recent-id lists read through MainScreen.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPreferences;

import com.renvora.helper.StickyHeaderDecoration;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest {

    /**
     * Static and overwritten by every openPicker call, so returnResult always answers the picker
     * opened last.
     */
    private static Intent request;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the counts and ids asserted below, such as the one seeded recent
        // source and the French target, depend on the state it leaves.
        AppState.reset();
    }

    @Test
    public void pickedLanguageIsSavedAndShownOnMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LanguageSelectionActivity picker = openPicker(main, R.id.rl_trans_from);
        RecyclerView list = picker.findViewById(R.id.data_rv);

        // The seeded recent English (US) comes first under "Recent", then all 44 under "All".
        StickyHeaderDecoration.SectionCallbacks sections = sections(list);
        // 45 rows: the single recent entry plus the 44 languages under All.
        assertEquals(45, list.getAdapter().getItemCount());
        assertEquals("Recent", sections.getHeaderTitle(0).toString());
        assertEquals("All", sections.getHeaderTitle(1).toString());
        // Position 1 opens the All section and position 2 continues it, which is what decides
        // where a header is drawn.
        assertEquals(true, sections.isSectionStart(1));
        assertEquals(false, sections.isSectionStart(2));
        // The recent row carries the check mark, while the first row under All keeps it invisible.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imgv_checked).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.imgv_checked).getVisibility());

        // Chinese (Simplified), id 10, sits at position 10 after the one recent.
        View chinese = row(list, 10);
        assertEquals("Chinese (Simplified)", ((TextView) chinese.findViewById(R.id.tv_language)).getText().toString());
        // Clicking the row's rl_parent finishes the picker, and returnResult then delivers its
        // result to the main screen.
        chinese.findViewById(R.id.rl_parent).performClick();
        returnResult(main, picker);

        // The main screen shows the short name "Chinese", while the full "Chinese (Simplified)" is
        // what gets saved.
        assertEquals("Chinese", ((TextView) main.findViewById(R.id.trans_from_txtv)).getText().toString());
        assertEquals("French", ((TextView) main.findViewById(R.id.trans_to_txtv)).getText().toString());
        // savedLanguage joins id, language code, country code, flag and name with single spaces.
        assertEquals("10 zh CN fl_cn Chinese (Simplified)", MainScreen.savedLanguage("from"));
        // The new pick 10 goes in front of the earlier recent 21, and the target side's recents
        // stay at [26].
        assertEquals("[10, 21]", MainScreen.recentIds("from_recent_data"));
        assertEquals("[26]", MainScreen.recentIds("to_recent_data"));
    }

    @Test
    public void searchFiltersByNameAndPicksTheTargetLanguage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LanguageSelectionActivity picker = openPicker(main, R.id.rl_trans_to);
        SearchView search = searchView(picker);
        // Search results are shown in this ListView; data_rv is the sectioned list it replaces
        // while a query matches.
        ListView results = picker.findViewById(R.id.records_lv);
        RecyclerView list = picker.findViewById(R.id.data_rv);

        // Matching ignores case, and each query filters the full list, not the last result.
        search(search, "ENGL");
        // Six names contain "engl" in some case.
        assertEquals(6, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, results.getVisibility());
        search(search, "fReN");
        assertEquals(1, results.getAdapter().getCount());
        // The current target, French (26), is marked in the results too.
        View french = results.getAdapter().getView(0, null, results);
        assertEquals("French", ((TextView) french.findViewById(R.id.tv_language)).getText().toString());
        assertEquals(View.VISIBLE, french.findViewById(R.id.imgv_checked).getVisibility());
        // No match keeps the full list on screen; an empty query restores all languages.
        search(search, "xyz");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        search(search, "");
        // The adapter holds all 44 again, but the result list stays hidden, so the sectioned list
        // is what shows.
        assertEquals(44, results.getAdapter().getCount());
        assertEquals(View.GONE, results.getVisibility());

        search(search, "span");
        assertEquals(1, results.getAdapter().getCount());
        // The result row's own view is clicked, and the pick takes the same return path as a click
        // in the sectioned list.
        results.getAdapter().getView(0, null, results).performClick();
        returnResult(main, picker);

        assertEquals("Spanish", ((TextView) main.findViewById(R.id.trans_to_txtv)).getText().toString());
        // Id and language code are stored as strings under to_lang_id and to_lang_code.
        assertEquals("40", AppPreferences.getInstance().getString("to_lang_id", ""));
        assertEquals("es", AppPreferences.getInstance().getString("to_lang_code", ""));
        // Spanish 40 goes in front of the earlier French 26, and the source recents are untouched.
        assertEquals("[40, 26]", MainScreen.recentIds("to_recent_data"));
        assertEquals("[21]", MainScreen.recentIds("from_recent_data"));
    }

    @Test
    public void recentsKeepFiveNewestWithoutDuplicates() throws Exception {
        // Stored before MainActivity starts, so the picker opens with the five recents 1 to 5.
        MainScreen.storeFiveFromRecents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A new pick goes in front and the oldest of five drops out.
        LanguageSelectionActivity picker = openPicker(main, R.id.rl_trans_from);
        search(searchView(picker), "danish");
        ((ListView) picker.findViewById(R.id.records_lv)).getAdapter().getView(0, null, null).performClick();
        returnResult(main, picker);
        // Worked case: [1, 2, 3, 4, 5] plus the new pick 14 gives [14, 1, 2, 3, 4], so 5, the
        // oldest, is dropped.
        assertEquals("[14, 1, 2, 3, 4]", MainScreen.recentIds("from_recent_data"));
        assertEquals("Danish", ((TextView) main.findViewById(R.id.trans_from_txtv)).getText().toString());

        // Picking a recent one again leaves the list as it is.
        picker = openPicker(main, R.id.rl_trans_from);
        RecyclerView list = picker.findViewById(R.id.data_rv);
        // 49 rows are the 5 recents plus the 44 languages; position 4, the last recent, still
        // belongs to Recent, and position 5 starts All.
        assertEquals(49, list.getAdapter().getItemCount());
        assertEquals("Recent", sections(list).getHeaderTitle(4).toString());
        assertEquals("All", sections(list).getHeaderTitle(5).toString());
        // Row 2 is the third recent, Albanian with id 2; the pick becomes the source language even
        // though the order of the recents stays put.
        row(list, 2).performClick();
        returnResult(main, picker);
        assertEquals("[14, 1, 2, 3, 4]", MainScreen.recentIds("from_recent_data"));
        assertEquals("2", AppPreferences.getInstance().getString("from_lang_id", ""));
        assertEquals("Albanian", ((TextView) main.findViewById(R.id.trans_from_txtv)).getText().toString());
    }

    @Test
    public void cancelledPickShowsTheGeneralError() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The picker is never built here: RESULT_CANCELED with null data goes straight back to the
        // main screen.
        main.findViewById(R.id.rl_trans_to).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("An error occurred. Please try again!", ShadowToast.getTextOfLatestToast());
        // The failed pick leaves the earlier target on screen.
        assertEquals("French", ((TextView) main.findViewById(R.id.trans_to_txtv)).getText().toString());
    }

    /**
     * Clicks the given field, checks the request code and target class of the started intent,
     * keeps the intent in request, builds the picker from it and waits until its list has loaded.
     */
    private static LanguageSelectionActivity openPicker(MainActivity main, int viewId) throws Exception {
        main.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1221, started.requestCode);
        request = started.intent;
        assertEquals(LanguageSelectionActivity.class.getName(), started.intent.getComponent().getClassName());
        LanguageSelectionActivity picker = Robolectric.buildActivity(LanguageSelectionActivity.class, started.intent)
                .setup().get();
        // The language list loads on a background thread and is shown on the main one.
        ListView results = picker.findViewById(R.id.records_lv);
        // Polls at most 50 times at 50 ms, about 2.5 s of real time, running the main looper each
        // time so the adapter set from the background load gets applied.
        for (int i = 0; i < 50 && results.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(results.getAdapter());
        // One more idle runs whatever was posted along with the adapter, such as the sectioned
        // list's contents.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * The picker must already have finished itself; its result code and data are replayed into the
     * main screen against the stored request.
     */
    private static void returnResult(MainActivity main, LanguageSelectionActivity picker) {
        assertEquals(true, picker.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static SearchView searchView(Activity picker) {
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar menu's action_search item, so it exists
        // only after the menu has been created.
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    private static void search(SearchView search, String query) {
        search.setQuery(query, false);
        // The filter runs on its own thread and publishes on the main one; the list is switched
        // 100 ms later.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Background loopers are idled first so the filter results are posted before the main
            // looper moves on.
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then forcing a measure and layout in a 480 by 800 box makes the
        // RecyclerView bind a holder for the position; without a layout,
        // findViewHolderForAdapterPosition would find none.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static StickyHeaderDecoration.SectionCallbacks sections(RecyclerView list) throws Exception {
        // Reads the private callbacks field through reflection, so renaming that field breaks
        // these tests.
        Field callbacks = StickyHeaderDecoration.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        // Relies on the StickyHeaderDecoration being the list's second item decoration, at index
        // 1.
        return (StickyHeaderDecoration.SectionCallbacks) callbacks.get(list.getItemDecorationAt(1));
    }
}
