/*
 * Checks the swap button on the main screen, starting from English (US), id 21, to French, id 26.
 * A swap exchanges the shown labels, the saved language strings and the stored ids, and puts the
 * new source and target ids into their recents lists. An id already in a list keeps its place, a
 * new one goes to the front, and a list never grows past five.
 */
package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.prefs.AppPreferences;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class SwapLanguagesTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void swapExchangesLabelsSavedLanguagesAndRecents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.switch_imgbtn).performClick();

        assertEquals("French", ((TextView) main.findViewById(R.id.trans_from_txtv)).getText().toString());
        assertEquals("English", ((TextView) main.findViewById(R.id.trans_to_txtv)).getText().toString());
        // The saved string starts with the numeric id and ends with the display name.
        assertEquals("26 fr FR fl_fr French", MainScreen.savedLanguage("from"));
        assertEquals("21 en US fl_us English (US)", MainScreen.savedLanguage("to"));
        // 21 was already a from recent and 26 is new, so 26 goes in front, giving [26, 21].
        assertEquals("[26, 21]", MainScreen.recentIds("from_recent_data"));
        assertEquals("[21, 26]", MainScreen.recentIds("to_recent_data"));
    }

    @Test
    public void swapKeepsRecentsUniqueAndAtMostFive() {
        // Seeds the from recents with five ids before the screen loads them.
        MainScreen.storeFiveFromRecents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.switch_imgbtn).performClick();
        // Adding 26 in front of five recents drops the last one, so the list stays at five.
        assertEquals("[26, 1, 2, 3, 4]", MainScreen.recentIds("from_recent_data"));
        assertEquals("[21, 26]", MainScreen.recentIds("to_recent_data"));

        // Swapping back: English moves to the front of five, French is already a recent target.
        main.findViewById(R.id.switch_imgbtn).performClick();
        // 21 is new to this list and goes in front, 26 keeps its place, and 4 drops out.
        assertEquals("[21, 26, 1, 2, 3]", MainScreen.recentIds("from_recent_data"));
        assertEquals("[21, 26]", MainScreen.recentIds("to_recent_data"));
        assertEquals("English", ((TextView) main.findViewById(R.id.trans_from_txtv)).getText().toString());
        assertEquals("French", ((TextView) main.findViewById(R.id.trans_to_txtv)).getText().toString());
        // The ids are also kept under their own keys, apart from the saved language strings.
        assertEquals("21", AppPreferences.getInstance().getString("from_lang_id", ""));
        assertEquals("26", AppPreferences.getInstance().getString("to_lang_id", ""));
    }
}
