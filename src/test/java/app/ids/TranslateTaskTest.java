/*
 * Checks how TranslateTask turns a nested-array response into one string. It reaches
 * parseTranslation, which is not public, through reflection. The first element of each inner
 * segment is kept and the kept texts are joined with one space, so "Bonjour." and "Merci." give
 * "Bonjour. Merci.". Null or empty segments are dropped, so a response holding only a null segment
 * gives "".
 */
package app.ids;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class TranslateTaskTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void segmentsAreJoinedAndNullOrEmptyOnesSkipped() throws Exception {
        // The listener is an empty lambda because only parsing is exercised and no result is
        // delivered.
        TranslateTask task = new TranslateTask(RuntimeEnvironment.getApplication(), result -> { });
        Method parse = TranslateTask.class.getDeclaredMethod("parseTranslation", String.class);
        parse.setAccessible(true);

        assertEquals("Bonjour. Merci.", parse.invoke(task,
                "[[[\"Bonjour.\",\"Hello.\",null,null],[\"Merci.\",\"Thanks.\",null,null]],null,\"en\"]"));
        assertEquals("Oui", parse.invoke(task,
                "[[[null,\"x\"],[\"\",\"y\"],[\"Oui\",\"Yes\"]],null,\"en\"]"));
        assertEquals("", parse.invoke(task, "[[[null,\"x\"]],null,\"en\"]"));
    }
}
