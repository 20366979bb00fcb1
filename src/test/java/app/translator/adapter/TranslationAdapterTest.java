/*
 * Drives TranslationAdapter directly, with one reused view holder, to check how it tracks which
 * row is expanded. The listener logs each onExpanded and onCollapsed call as a string in events.
 * toggle binds the holder to a row, clears the log and then clicks that row's expand toggle, so
 * each assertion sees only the events from that single click.
 */
package app.translator.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import app.ids.model.LanguageModel;
import app.model.ConversationItem;
import app.model.TranslationRecord;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslationAdapterTest {

    /**
     * Callbacks in call order, such as "expanded 0" or "collapsed".
     */
    private final List<String> events = new ArrayList<>();
    private TranslationAdapter adapter;
    private TranslationAdapter.ExpandableViewHolder holder;

    @Before
    public void setUp() {
        // The theme wrapper lets the inflated row layout resolve the app theme's attributes.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        adapter = new TranslationAdapter(context, new TranslationAdapter.TranslationListener() {
            @Override
            public void onItemSelected(int position, TranslationRecord record) {
            }

            @Override
            public void onActionSelected(int actionId, int position, ConversationItem item) {
            }

            @Override
            public void onExpanded(int position, TranslationRecord toRecord) {
                events.add("expanded " + position);
            }

            @Override
            public void onCollapsed() {
                events.add("collapsed");
            }
        });
        // A throwaway FrameLayout parent and view type 0; the same holder is rebound for every
        // position.
        holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
    }

    @Test
    public void aToggledRowCollapsesOnceAndStaysOutOfLaterExpansionsAndSpeech() {
        ArrayList<ConversationItem> rows = rows(3);
        adapter.setItems(rows);
        // Row 2 is the last of three rows and reports a collapse here, so setItems left it
        // expanded.
        toggle(2);
        assertEquals(List.of("collapsed"), events);
        // After that collapse, turning the speaker icon on must not mark row 2 as speaking.
        adapter.updateSpeakerIcon(true);
        assertFalse(rows.get(2).isSpeaking());

        // Expanding row 0 next reports only "expanded 0", with no second collapse for row 2.
        toggle(0);
        assertEquals(List.of("expanded 0"), events);
        assertTrue(rows.get(0).isExpanded());
    }

    @Test
    public void aShorterListStillExpandsItsLastRow() {
        adapter.setItems(rows(3));
        ArrayList<ConversationItem> shorter = rows(1);
        // Index 0 of the one-row list must end up expanded even though the last row of the earlier
        // list was index 2.
        adapter.setItems(shorter);
        assertTrue(shorter.get(0).isExpanded());
    }

    private void toggle(int position) {
        adapter.onBindViewHolder(holder, position);
        events.clear();
        holder.binding.expandToggle.performClick();
    }

    private static ArrayList<ConversationItem> rows(int count) {
        ArrayList<ConversationItem> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TranslationRecord from = new TranslationRecord("Hello " + i, language("English"));
            TranslationRecord to = new TranslationRecord("Bonjour " + i, language("French"));
            // Ids are 2 * i + 1, so rows 0, 1 and 2 get 1, 3 and 5; each row gets its own empty
            // list.
            rows.add(new ConversationItem(2 * i + 1, "", from, to, new ArrayList<>()));
        }
        return rows;
    }

    private static LanguageModel language(String name) {
        LanguageModel model = new LanguageModel();
        model.setLanguageName(name);
        return model;
    }
}
