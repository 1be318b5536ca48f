package fi.callevel.justeatbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.food.CourseRecord;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity;

/**
 * The branch pickers, from the pizza order screen's menu with a Kebabpizza in the basket, on the stand-in's branches:
 * shop 5 "Keskusta" (Uusimaa/Helsinki, open), 7 "Tampere" (Pirkanmaa/Tampere, closed).
 */
@RunWith(RobolectricTestRunner.class)
public class BranchPickerTest {

    @After
    public void tearDown() {
        CarouselOrderTest.resetTheme();
    }

    /** The screen the order screen's menu item starts, with a Kebabpizza in the basket. */
    private static Intent pickerFromTheOrderScreen(int menuItem) {
        Sefaresh_activity order = CarouselOrderTest.openCarousel();
        View pizzas = order.pagerAdapter.pizzaFragment.getView();
        Screens.click(pizzas, R.id.next_food);
        Screens.click(pizzas, R.id.add_to_basket_btn);
        shadowOf(order).clickMenuItem(menuItem);
        return shadowOf(order).getNextStartedActivity();
    }

    private static int isOpen(Shobe_Activity activity) throws Exception {
        Field field = Shobe_Activity.class.getDeclaredField("isOpen");
        field.setAccessible(true);
        return field.getInt(activity);
    }

    @Test
    public void closedBranchRefusesTheOrderAndOpenOneGoesOnWithIt() throws Exception {
        Intent intent = pickerFromTheOrderScreen(R.id.action_choose_branch);
        Shobe_Activity activity = Robolectric.buildActivity(Shobe_Activity.class, intent).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner1);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Tampere", spinner.getAdapter().getItem(2));

        spinner.setSelection(2);
        TestSupport.waitFor(() -> {
            try {
                return isOpen(activity) == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Keskusta, Hervanta", ((TextView) activity.findViewById(R.id.shobe_include_sections)).getText());
        activity.findViewById(R.id.submit_section).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("بسته"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        spinner.setSelection(1);
        TestSupport.waitFor(() -> {
            try {
                return isOpen(activity) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        activity.findViewById(R.id.submit_section).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Surathesab2.class.getName(), next.getComponent().getClassName());
        CourseRecord sent = (CourseRecord) next.getSerializableExtra("orders");
        assertEquals(5, sent.getSettings().getShopId());
        assertEquals("Kebabpizza", sent.getSections().get(0).getHeader().getHotelCode());
    }

    private static void pick(Shobe_Activity_new activity, int section, String label) {
        activity.findViewById(section).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView list = activity.addrDialog.getDialog().findViewById(R.id.mRecycler);
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals(label)) {
                row.performClick();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void provinceCityAndBranchChosenInTurnReachCheckoutWithThatBranch() {
        Intent intent = pickerFromTheOrderScreen(R.id.action_choose_branch_by_area);
        Shobe_Activity_new activity = Robolectric.buildActivity(Shobe_Activity_new.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.loading_bar).getVisibility() == View.GONE);

        pick(activity, R.id.ostan_section, "Uusimaa");
        pick(activity, R.id.city_section, "Helsinki");
        pick(activity, R.id.mahale_section, "Keskusta");
        assertEquals("Keskusta", ((TextView) activity.findViewById(R.id.mahale_section_text)).getText());
        assertEquals("Kamppi, Punavuori, Kallio", ((TextView) activity.findViewById(R.id.manategh_tahte_poshesh)).getText());

        activity.findViewById(R.id.submit_section).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Surathesab2.class.getName(), next.getComponent().getClassName());
        CourseRecord sent = (CourseRecord) next.getSerializableExtra("orders");
        assertEquals(5, sent.getSettings().getShopId());
        assertEquals("Kebabpizza", sent.getSections().get(0).getHeader().getHotelCode());
    }
}
