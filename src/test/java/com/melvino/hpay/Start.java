/*
 * The backend runs on the port from the backend.port system property, 18080 by default, and the
 * finally block stops it whatever happens. After the launcher activity is set up, the main looper
 * is idled repeatedly so the backend's replies can reach the views before they are printed and
 * drawn.
 */
package com.melvino.hpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import java.io.*;

import backend.MerchantBackend;

/** The start command (README): opens the launcher screen with the backend, prints its texts, writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void launcher() throws Exception {
        MerchantBackend backend = MerchantBackend.start(Integer.getInteger("backend.port", 18080));
        // These JDK proxy properties send plain HTTP requests that honour them to the local
        // backend.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.melvino.hpay");
            // The class comes from the manifest's launcher entry, so the command follows whichever
            // activity is declared there.
            Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
            // 50 rounds of idling with 20 ms sleeps give background replies about a second to post
            // to the main thread.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Opened " + screen.getName() + " under " + activity.getApplication().getClass().getName());
            print(root);
            // The bitmap takes the decor view's laid-out size, set by the configured 360x640 dp
            // xhdpi screen.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the tree depth first and prints each shown TextView's text, or its hint when the text
     * is empty; a view that isn't shown stops the walk below it.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
