/*
 * Base for Robolectric tests of the app: before each test it starts a MerchantBackend and points
 * the JVM's HTTP proxy properties at it, and after each test it stops it. Helpers drive screens
 * synchronously: waitFor drains the main looper repeatedly until a condition holds, open and next
 * build activities through their lifecycle, and small accessors read text, visibility, dialogs and
 * toasts or perform taps. signedIn seeds the merchant fields in BaseApplication before a screen is
 * opened.
 */
package com.melvino.hpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.google.gson.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.MerchantBackend;

/** Each test gets a fresh backend on loopback, reached through the proxy settings as in Start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MerchantBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The backend's actual port is read back below through port(), not taken from the
        // argument.
        backend = MerchantBackend.start(0);
        // These are global system properties, so any HTTP client in the JVM that honours them goes
        // through the loopback backend until another test overwrites them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (where the answers arrive) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 15-second deadline; when it expires, the failure message includes the latest toast
        // text to help show why a screen stalled.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Drains every task queued so far, so the check sees the effects of any response
            // already posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Sleeps 10 ms between polls so background threads get time to post their work.
            LockSupport.parkNanos(10_000_000);
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Advances the main looper's clock by ms and runs the delayed tasks that fall due within it.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The merchant as LoginActivity leaves it after a good login. */
    protected static void signedIn(String phone, String mercNum, String mercName) {
        BaseApplication app = BaseApplication.getInstance();
        app.set("business_number", mercNum);
        app.set("num", mercNum);
        app.set("phone", phone);
        app.set("business_name", mercName);
    }

    /** A seed merchant, signed in. */
    protected void signedIn(String mercNum) {
        // Reads phone and name from the backend's seed record; an unknown number fails with an
        // AssertionError raised by merchant.
        signedIn(merchant(mercNum).get("phone").getAsString(), mercNum, merchant(mercNum).get("mercName").getAsString());
    }

    protected JsonObject merchant(String mercNum) {
        JsonObject m = backend.merchant(mercNum);
        if (m == null) throw new AssertionError(mercNum);
        return m;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, post-create and resume, and makes the window visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen `from` started last, checking which it is. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started, the null intent ends in a NullPointerException rather than an
        // assertion failure.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the next screen `from` starts. */
    protected static Intent started(ContextWrapper from) {
        Intent[] intent = new Intent[1];
        // A one-slot array lets the lambda store the intent it polled, since captured locals must
        // be effectively final.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Answers the system's permission prompt that `a` started for the permissions it asked last. */
    protected static void answer(Activity a, Intent prompt, int grant) {
        // The result array holds a single grant code, so it fits a request for one permission;
        // both extras use the keys that the platform's permission prompt returns.
        shadowOf(a).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void tapRow(ListView list, int i) {
        // Builds a fresh row view and passes i as both the position and the row id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A shown view of the dialog whose text contains `text`, or null. */
    protected static View find(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is a case-insensitive substring test on each view's text.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
