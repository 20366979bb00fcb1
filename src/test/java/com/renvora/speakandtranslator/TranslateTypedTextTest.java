package com.renvora.speakandtranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TranslationRecord;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class TranslateTypedTextTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        AppState.startTranslationServer();
    }

    @Test
    public void typedTextIsTranslatedStoredAndListed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edtxtv_search)).setText("Hello friend");
        activity.findViewById(R.id.translate_imgbtn).performClick();
        for (int i = 0; i < 50 && TranslationRecord.loadAll().size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<TranslationRecord> records = TranslationRecord.loadAll();
        assertEquals(2, records.size());
        assertEquals("Hello friend", records.get(0).getSentence());
        assertEquals("Bonjour ami", records.get(1).getSentence());
        RecyclerView list = activity.findViewById(R.id.data_rv);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
