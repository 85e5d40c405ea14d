/*
 * Runs the whole app under Robolectric. It finds the launcher activity through the package manager
 * and runs its lifecycle up to resumed. For each word it types, drains the main looper, and prints
 * which panel shows and its content. screen checks the result list, then the did-you-mean panel,
 * then the no-result panel, and reports the first one visible. Each word's rendered window is also
 * saved as a PNG.
 */
package co.ralmevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.ralmevex.others.Translation;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app from the command line (see README): Robolectric starts the application and the
 * launcher activity that the manifest names, types each word of -Dwords=a,b into the search field,
 * prints what the screen shows and writes target/start-N-WORD.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Null when the manifest declares no launcher activity, and the next line then throws
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("co.ralmevex");
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views are laid out before any text is typed.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // With no property, "" splits to one empty word, so the empty search field is still
        // captured once; "a,,b" gives an empty middle word.
        String[] words = System.getProperty("words", "").split(",");
        for (int i = 0; i < words.length; i++) {
            ((TextView) activity.findViewById(R.id.searchInputTextView)).setText(words[i]);
            // Runs the tasks that setText queued on the main looper, so the panels reflect the
            // word before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("\"" + words[i] + "\": " + screen(activity));
            View window = activity.getWindow().getDecorView();
            // With NATIVE graphics mode the draw produces real pixels; a window of zero width or
            // height makes createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The index keeps repeated words apart, e.g. "ho,ho" writes start-0-ho.png and
            // start-1-ho.png; the target directory must already exist or FileOutputStream throws.
            try (FileOutputStream png = new FileOutputStream("target/start-" + i + "-" + words[i].trim() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    private static String screen(Activity activity) {
        // isShown also needs every ancestor visible, so a panel inside a hidden container does not
        // count.
        if (activity.findViewById(R.id.list_results_part).isShown()) {
            StringBuilder rows = new StringBuilder("list:");
            ListAdapter adapter = ((ListView) activity.findViewById(R.id.resultListView)).getAdapter();
            // A null adapter, as after blank input, prints just "list:".
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Translation row = (Translation) adapter.getItem(i);
                rows.append("\n  ").append(row.getWord()).append(" - ").append(row.getDefinition());
            }
            return rows.toString();
        }
        if (activity.findViewById(R.id.did_you_mean_part).isShown()) {
            return "did you mean: " + ((TextView) activity.findViewById(R.id.meantResult)).getText();
        }
        if (activity.findViewById(R.id.no_results_part).isShown()) {
            // The panel itself is read as a TextView, so its id must name a TextView.
            return "no result: " + ((TextView) activity.findViewById(R.id.no_results_part)).getText();
        }
        // Reached when none of the three panels is visible.
        return "no panel shown";
    }
}
