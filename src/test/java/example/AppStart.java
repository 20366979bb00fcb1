package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import translationservice.TranslationServer;

/**
 * Does the host's part of starting the app: Robolectric builds Global from the manifest, this
 * launches the LAUNCHER activity, lets the clock run until the splash offers Start, presses it,
 * and for each screen prints the texts shown and writes target/screen-NAME.png. Not part of the
 * normal test run: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The app's requests reach this local server during the run, and finally stops it even
        // when a step throws.
        TranslationServer server = TranslationServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest's LAUNCHER activity, so the test follows
            // whatever class the manifest names.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // Ten seconds covers the splash wait before the Start button appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            show("splash", splash);

            splash.findViewById(R.id.start_btn).performClick();
            // Robolectric only records the started intent, so the next activity is built here from
            // it.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show("main", main);
        } finally {
            server.stop();
        }
    }

    /**
     * Prints a header line, the visible texts, then draws the decor view into a bitmap of its
     * laid-out size and writes it as a PNG under target, relative to the working directory, which
     * must exist.
     */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   wrote target/screen-" + name + ".png");
    }

    /**
     * Walks the view tree depth first, skipping any hidden subtree, and prints each non-empty
     * TextView, which also covers buttons.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
