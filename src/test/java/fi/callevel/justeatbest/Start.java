/*
 * Starts StubServer, builds MainActivity from an explicit launcher intent, and then pumps the main
 * looper for a fixed time so network replies can reach the screen. It then lays the decor view out
 * at 480×800, prints its visible non-empty texts depth-first, and draws the same view into a
 * bitmap of that size that is saved as a PNG.
 */
package fi.callevel.justeatbest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start (README): launches the app's launcher activity against the backend stand-in, prints the texts that its
 * first screen shows and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Called directly rather than through TestSupport.startServer, so a start failure surfaces
        // as this test's own exception.
        StubServer.start();
        // The two-string setClassName takes the package named by R and the activity class from
        // this package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("fi.callevel.friednfresh", MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // About five seconds in all (50 rounds of 100 ms), with no early exit; each round lets
        // background threads answer and then runs whatever they posted to the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // Exactly 480×800, the same as the bitmap, so the drawn view fills the image with no
        // cropping or empty border.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory comes from the stub.out system property, defaulting to target; it must
        // already exist, or FileOutputStream throws.
        String out = System.getProperty("stub.out", "target") + "/start.png";
        try (FileOutputStream file = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Screenshot: " + out);
    }

    /**
     * Pre-order walk: a view's own text prints before its children's, and a view that is not
     * VISIBLE hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
