/*
 * Runs the app outside the test suite. main runs the nested Robolectric test through JUnitCore,
 * prints any failure traces, and exits with 0 on success or 1 otherwise. The test finds the
 * launcher activity from the package's launch intent, starts it, and prints its title, frequency
 * and volume texts. It then lays out and draws the whole window into a 480 by 800 bitmap saved as
 * PNG.
 */
package com.tc.hearingtest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as its launcher does, prints the test screen and saves it as target/screen.png. */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes drawing onto the Canvas produce real pixels in the saved bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void start() throws Exception {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.tc.hearingtest");
            // The activity class is taken from the launch intent, so the picture always shows
            // whatever screen the launcher would open.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("Screen:    " + cls.getSimpleName());
            System.out.println("Title:     " + text(activity, R.id.top_banner_title));
            System.out.println("Frequency: " + text(activity, R.id.now));
            System.out.println("Volume:    " + text(activity, R.id.cur_volume));
            View root = activity.getWindow().getDecorView();
            // Exact measure specs fix the layout at 480 by 800, matching the bitmap size, whatever
            // display is emulated.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative, so a target directory must exist in the working directory, or
            // opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture:   target/screen.png");
        }

        private static CharSequence text(Activity activity, int id) {
            return ((TextView) activity.findViewById(id)).getText();
        }
    }
}
