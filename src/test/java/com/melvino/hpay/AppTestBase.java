package com.melvino.hpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.MerchantBackend;

/**
 * Runs each test against a fresh backend stand-in on loopback; the app's literal addresses reach
 * it through the JVM proxy settings, as in the start command.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MerchantBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = MerchantBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (where the answers arrive) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The merchant as LoginActivity leaves it after a good login. */
    protected static void signedIn(String phone, String mercNum, String mercName) {
        BaseApplication app = BaseApplication.getInstance();
        app.set("business_number", mercNum);
        app.set("num", mercNum);
        app.set("phone", phone);
        app.set("business_name", mercName);
    }

    /** A seed merchant in the backend's live data, to read or change. */
    protected JsonObject merchant(String mercNum) {
        for (JsonElement e : backend.data().getAsJsonArray("merchants")) {
            if (e.getAsJsonObject().get("mercNum").getAsString().equals(mercNum)) return e.getAsJsonObject();
        }
        throw new AssertionError(mercNum);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the activity that `from` started last, checking it is the expected screen. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
