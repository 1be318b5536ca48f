/*
 * Robolectric test of the about dialog opened from the start screen's list, using the server
 * started through TestSupport. It checks the title, branch and opening-hours rows shown in the
 * dialog's RecyclerView. It then taps the phone, e-mail and platform links and reads the intents
 * the start screen tried to launch.
 */
package fi.callevel.justeatbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import fi.callevel.friednfresh.R;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() {
        // Started before each test so the start screen's requests get the server's answers.
        TestSupport.startServer();
    }

    @Test
    public void aboutRowShowsContactsHoursAndPlatform() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The about row is only tapped after the start screen has finished loading and dismissed
        // its progress dialog.
        TestSupport.waitFor(() -> !main.progressDialog.isShowing());
        // The row is found by the section's position in MainActivity.SECTIONS, so the test follows
        // any reordering of the sections.
        Screens.row(main.findViewById(R.id.main_list), Arrays.asList(MainActivity.SECTIONS).indexOf("aboutSection"))
                .performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's rows live in its own window, so the first RecyclerView is searched for from
        // the decor view.
        RecyclerView rows = (RecyclerView) findList(dialog.getWindow().getDecorView());

        assertEquals("Fried n Fresh", Screens.text(Screens.row(rows, 0), R.id.text_about_title));
        View shop = Screens.row(rows, 1);
        assertEquals("Keskusta", Screens.text(shop, R.id.text_about_shop_name));
        assertEquals("Osoite: Mannerheimintie 10, Helsinki", Screens.text(shop, R.id.text_about_shop_address));
        View monday = Screens.row(rows, 2);
        assertEquals("Maanantai", Screens.text(monday, R.id.text_about_day_name));
        assertEquals("10-21", Screens.text(monday, R.id.text_about_day_hours));

        shop = Screens.row(rows, 1);
        shop.findViewById(R.id.text_about_shop_support_phone).performClick();
        // Started intents are queued in order; the call intent is consumed here, so the next one
        // read is the e-mail's.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+358401234567", call.getDataString());
        shop.findViewById(R.id.text_about_shop_support_email).performClick();
        // The e-mail tap starts a chooser, and the mailto intent is carried inside it as
        // EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:keskusta@restaurant.example", mail.getDataString());

        // The platform link sits in the last row of the list.
        int last = rows.getAdapter().getItemCount() - 1;
        Screens.row(rows, last).findViewById(R.id.about_foodapp_section).performClick();
        assertEquals("https://platform.example", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, or null if there is
     * none.
     */
    private static View findList(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
