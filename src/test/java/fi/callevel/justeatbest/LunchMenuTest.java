/*
 * Robolectric test of the lunch menu screen against the stub server. The screen first lists the
 * two shops that have a lunch menu. Tapping one swaps the list for a web view. Choosing a day
 * through a dialog loads that day's HTML into the web view, and back returns from the menu to the
 * list.
 */
package fi.callevel.justeatbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import fi.callevel.friednfresh.R;

@RunWith(RobolectricTestRunner.class)
public class LunchMenuTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void lunchMenuOfAShopForAChosenDay() {
        LunchMenuActivity lunch = Robolectric.buildActivity(LunchMenuActivity.class, Screens.openSection("lunchmenu"))
                .setup().get();
        // Both conditions are needed: the shops loaded and the progress dialog gone, so taps reach
        // the list.
        TestSupport.waitFor(() -> lunch.shops.size() == 2 && !lunch.progressDialog.isShowing());
        // Two shops with a lunch menu: the shop list comes first.
        assertEquals(View.VISIBLE, lunch.shopList.getVisibility());
        // The row text is a fixed label, a space and newline, then the shop name.
        assertEquals("Lounaslista \nKeskusta", Screens.text(Screens.row(lunch.shopList, 0), R.id.textShopName));

        Screens.row(lunch.shopList, 0).performClick();
        assertEquals(View.GONE, lunch.shopList.getVisibility());
        assertEquals(View.VISIBLE, lunch.webView.getVisibility());

        chooseDay(lunch, R.id.mondaySection);
        assertEquals("Maanantai", lunch.dayNameText.getText().toString());
        assertTrue(menuShown(lunch).contains("<p>Lohikeitto 9,90 €</p>"));
        chooseDay(lunch, R.id.tuesdaySection);
        assertEquals("Tiistai", lunch.dayNameText.getText().toString());
        assertTrue(menuShown(lunch).contains("<p>Broileripasta 10,50 €</p>"));

        // Back goes from the menu to the shop list.
        lunch.onBackPressed();
        assertEquals(View.VISIBLE, lunch.shopList.getVisibility());
        assertEquals(View.GONE, lunch.webView.getVisibility());
    }

    /**
     * Opens the day dialog and taps one day in it. executePendingTransactions makes the dialog's
     * view exist before findViewById runs. The second idle lets the click's work finish so the
     * loaded HTML is recorded.
     */
    private static void chooseDay(LunchMenuActivity lunch, int day) {
        lunch.daySection.performClick();
        lunch.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        lunch.chooseDayDialog.getView().findViewById(day).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String menuShown(LunchMenuActivity lunch) {
        // Reads the HTML from the web view's last loadDataWithBaseURL call, as recorded by its
        // shadow.
        return shadowOf(lunch.webView).getLastLoadDataWithBaseURL().data;
    }
}
