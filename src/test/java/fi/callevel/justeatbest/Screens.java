package fi.callevel.justeatbest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import fi.callevel.friednfresh.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the start screen's rows, a list's row views, texts on screen, taps and typing, the next screen. */
final class Screens {

    private Screens() {
    }

    /** Starts the app at its launcher screen and taps the main-menu row of the section; returns the intent it sent. */
    static Intent openSection(String section) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A section not in MainActivity.SECTIONS gives index -1, and row() then fails because no
        // row holds that position.
        row(main.findViewById(R.id.main_list), Arrays.asList(MainActivity.SECTIONS).indexOf(section)).performClick();
        // Takes the intent off the queue and gives null when the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Lays the list out and returns the view of the row at the position. */
    static View row(RecyclerView list, int position) {
        // The list needs a size and bound rows before it can scroll. The second layout binds the
        // row at the position, without which the holder lookup below gives null.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The same fixed 480 by 800 size as the screenshot in Start, so both lay the views out alike.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Whether a visible TextView under the root shows exactly this text. */
    static boolean shows(View root, String text) {
        // A hidden or gone view hides everything under it. Only the views from the root down are
        // checked, not the root's parents.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The text must match exactly; a longer text that contains it does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the screen shows this text, once what was posted to the main looper (a snackbar) has run. */
    static boolean shows(Activity activity, String text) {
        // Posted work runs first so that a snackbar is in the view tree before layout. Layout can
        // post more work, which the second idle runs.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        layout(root);
        ShadowLooper.idleMainLooper();
        return shows(root, text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view with the id under the root (a row, a dialog's view) and runs what the tap posted. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the alert shown last, or "" when none shows. */
    static String alertMessage() {
        // The latest dialog may already be dismissed, so it must also be showing. A dialog without
        // a message view also gives "".
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The activity the screen started last (once a reply started it), built from the intent the app sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeking leaves the intent queued. If the wait times out, the assert below fails with
        // both class names.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
