/*
 * Starts whichever activity the manifest marks as the launcher, under Robolectric with native
 * graphics, and reports its first screen in two forms. One is an indented text tree of the visible
 * views on standard output; the other is a PNG of the window's decor view. The launcher class is
 * taken from the package manager's launch intent, so it follows the manifest rather than a name in
 * the code. main runs the same test through JUnit and turns the outcome into the process exit
 * code.
 */
package com.jalnemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: the backend stand-in, then the launcher activity from the manifest under
 * Robolectric. Prints the first screen's visible views and writes target/screenshots/launch.png.
 * Run: mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER entry, and its component names the
        // class that is then loaded by reflection for buildActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume; visible() attaches the
        // window so the decor view is laid out with a real size.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("Backend stand-in: " + services.Application_Constants.BaseURL + "\n");
        out.append("Launcher activity: ").append(screen.getName()).append('\n');
        dump(root, 0, out);
        System.out.println(out);

        // The bitmap takes the decor view's laid-out size, and drawing actual pixels into it
        // relies on the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/launch.png");
        // Creates target/screenshots when absent; the stream below is opened only after this.
        png.getParentFile().mkdirs();
        try (FileOutputStream file = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Appends one line per visible view, indented two spaces per depth, and skips an invisible
     * view's whole subtree. A ViewGroup without an id prints nothing and keeps its children at its
     * own depth, so unnamed layout wrappers drop out of the tree.
     */
    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (!(view instanceof ViewGroup) || view.getId() != View.NO_ID) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            // Only positive ids are looked up; the catch covers ids that have no resource entry.
            if (view.getId() > 0) {
                try {
                    out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (Resources.NotFoundException ignored) {
                    // a view id made at run time
                }
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Shows the text, or the hint when the text is empty and a hint exists.
                if (text.getText().length() > 0) out.append(" \"").append(text.getText()).append('"');
                else if (text.getHint() != null) out.append(" hint=\"").append(text.getHint()).append('"');
            }
            out.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth, out);
        }
    }

    /** Plain entry point: runs this class through JUnit (Robolectric needs its runner). */
    public static void main(String[] args) {
        // JUnitCore takes the runner from the class's annotations, so Robolectric still runs when
        // started this way; each failure's trace goes to standard error.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
