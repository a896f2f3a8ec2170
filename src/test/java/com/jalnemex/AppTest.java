package com.jalnemex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import services.Application_Constants;

/**
 * Base of the app's tests: starts the backend stand-in once per JVM and points the app at it
 * (jalnemex.base_url), does what Android does at process start from the manifest (starts the
 * providers it declares: PicassoProvider, FacebookInitProvider) and drives screens as a user would.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static final Backend backend = startBackend();

    private static synchronized Backend startBackend() {
        Backend running = Backend.start(0);
        System.setProperty("jalnemex.base_url", "http://127.0.0.1:" + running.port() + "/");
        return running;
    }

    @Before
    public void processStart() throws Exception {
        // Robolectric keeps FacebookSdk's statics between tests: let its provider init this test's Application
        Field initialized = FacebookSdk.class.getDeclaredField("sdkInitialized");
        initialized.setAccessible(true);
        initialized.set(null, Boolean.FALSE);
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        // an installed app is signed (MainActivity logs its key hash)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.jalnemex").signatures = new Signature[] {new Signature("0102")};
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    protected static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // the clock moves too, so delayed work (Picasso's delivery, say) runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the toast that a screen shows when the stand-in has answered, and returns it. */
    protected static String awaitToast() {
        await("a toast", () -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The dialog of that kind shown last (screens show a LoadingDialog beside their own). */
    protected static <T extends Dialog> T shownDialog(Class<T> kind) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i))) {
                return kind.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits until the screen starts another one, then opens that one (system requests, such as a
     *  permission request, are passed over). */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        await(expected.getSimpleName() + " to start", () -> {
            do {
                started[0] = shadowOf(from).getNextStartedActivity();
            } while (started[0] != null && started[0].getComponent() == null);
            return started[0] != null;
        });
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            fail("started " + started[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        return start(expected, started[0]);
    }

    protected static View awaitRow(Activity list, int recycler, int textId, String text) {
        View[] found = new View[1];
        await("the row " + text, () -> (found[0] = row(list, recycler, textId, text)) != null);
        return found[0];
    }

    /** The row of that list whose view textId shows text, or null. */
    protected static View row(Activity list, int recycler, int textId, String text) {
        RecyclerView rows = laidOut(list.findViewById(recycler));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(rowText(rows.getChildAt(i), textId))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    protected static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 40000);
        return rows;
    }

    /** Drags a finger down the list as a user pulls to refresh, and returns the layout. */
    protected static SwipeRefreshLayout pull(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 805; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 805, 0));
        assertTrue("the pull shows the spinner", swipe.isRefreshing());
        // On a device the listener is told when the spinner's animation ends on a drawn frame;
        // Robolectric draws no frames, so the test tells it as that frame would.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return swipe;
    }

    protected static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Asks the stand-in directly (as the user userId, when given) and returns its reply. */
    protected static JsonObject post(String endpoint, String userId, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Application_Constants.BaseURL + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (userId != null) {
            c.setRequestProperty("userid", userId);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Signs in through the launcher's form and returns the dashboard it opens. */
    protected static MainActivity signIn(String email, String password) {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        type(splash, R.id.edt_email, email);
        type(splash, R.id.edt_password, password);
        click(splash, R.id.btn_login);
        return next(splash, MainActivity.class);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
