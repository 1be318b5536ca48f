package fi.callevel.justeatbest;

import static fi.callevel.justeatbest.Screens.click;
import static fi.callevel.justeatbest.Screens.next;
import static fi.callevel.justeatbest.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.food.CourseRecord;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity;

/** The pizza order screen (the pizzaicon theme's order row): a food at a time per category, the basket, the cart. */
@RunWith(RobolectricTestRunner.class)
public class CarouselOrderTest {

    /** The restaurant as a pizza restaurant; the main menu's order row opens the pizza order screen. */
    static Sefaresh_activity openCarousel() {
        return openCarousel(startMain());
    }

    /**
     * The theme is set on the stub server before the main screen starts, so its first load already
     * gives the pizza layout. The server has to be running for this post.
     */
    static MainActivity startMain() {
        TestSupport.startServer();
        TestSupport.post("https://restaurant.example/stub/theme", Map.of("theme", "pizzaicon"));
        return OrderTest.startMain();
    }

    static Sefaresh_activity openCarousel(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.main_list);
        list.getChildAt(0).performClick();
        // The row starts the order screen for a result, and Robolectric records that start in both
        // of its lists. Both are drained so later checks on the main screen see only new starts.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity(); // the same start, from the list of all starts
        // Robolectric does not launch started activities, so the order screen is built from the
        // captured intent. It is then idled so its posted loading has run.
        Sefaresh_activity order = Robolectric.buildActivity(Sefaresh_activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return order;
    }

    static void resetTheme() {
        TestSupport.post("https://restaurant.example/stub/theme", Map.of("theme", "normal"));
    }

    @After
    public void tearDown() {
        // The theme is kept on the stub server, not in the test. It goes back to normal so the
        // next test sees the default main menu.
        resetTheme();
    }

    @Test
    public void foodAddedFromTheCarouselReachesTheCart() {
        Sefaresh_activity order = openCarousel();
        View pizzas = order.pagerAdapter.pizzaFragment.getView();
        assertEquals("Margherita", text(pizzas, R.id.text_food_Name));
        // The pizza category opens at its first food, and one step forward shows the second.
        click(pizzas, R.id.next_food);
        assertEquals("Kebabpizza", text(pizzas, R.id.text_food_Name));
        assertEquals("11,00 €", text(pizzas, R.id.food_price_num));

        click(pizzas, R.id.sefaresh_product_info_image);
        // The info dialog is found under the tag the screen shows it with.
        DialogFragment info = (DialogFragment) order.getFragmentManager().findFragmentByTag("logout_dialog");
        assertEquals("Kebabliha, sipuli, valkosipulikastike", text(info.getView(), R.id.text1));
        info.dismiss();

        click(pizzas, R.id.add_to_basket_btn);
        click(pizzas, R.id.add_to_basket_btn);
        RecyclerView basket = order.findViewById(R.id.basket_list);
        // The basket list has rows only once the main looper has run its layout.
        ShadowLooper.idleMainLooper();
        assertEquals("2x", text(basket.getChildAt(0), R.id.min_title_food_item));
        // Each minus takes one off the row, so 2x becomes 1x.
        click(basket.getChildAt(0), R.id.mine_sefaresh);
        assertEquals("1x", text(basket.getChildAt(0), R.id.min_title_food_item));

        click(order.getWindow().getDecorView(), R.id.submit_order);
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(Cart_Activity.class.getName(), intent.getComponent().getClassName());
        CourseRecord sent = (CourseRecord) intent.getSerializableExtra("orders");
        assertEquals(1, sent.getSections().size());
        assertEquals("Kebabpizza", sent.getSections().get(0).getHeader().getName());
        assertEquals(1, sent.getSections().get(0).getCount());
        assertEquals(5, sent.getSettings().getShopId());
        assertTrue(intent.getBooleanExtra("is_open", false));
        assertTrue(intent.getBooleanExtra("isMultiShop", false));
        assertEquals("fi", intent.getStringExtra("phone_default"));
        assertTrue(intent.hasExtra("saved_cards") && intent.hasExtra("phone_support_array"));

        // A food with sizes goes as it is, at its own price as the server charges it: in the cart, and in the
        // checkout's minimum order for delivery (10,00 € at Keskusta).
        click(basket.getChildAt(0), R.id.mine_sefaresh);
        // The minus above took the last Kebabpizza out. Margherita is one step back and is added
        // twice: 2 × 9,00 = 18,00, above the 10,00 minimum, so checkout goes on.
        click(pizzas, R.id.prevue_food);
        click(pizzas, R.id.add_to_basket_btn);
        click(pizzas, R.id.add_to_basket_btn);
        click(order, R.id.submit_order);
        Cart_Activity cart = next(order, Cart_Activity.class);
        String lines = OrderTest.texts(cart.findViewById(R.id.factorList));
        // texts joins a row's views with "|": name, minus, count, plus and line price.
        assertTrue(lines, lines.contains("Margherita (  )|−|2|+|9,00 €|") && lines.contains("Hinta: 18,00 €"));
        TestSupport.signIn(cart, "+358401110051", "pw", "Pekka");
        click(cart, R.id.factor_submit_section);
        click(((DialogFragment) cart.getFragmentManager().findFragmentByTag("defaultShop")).getView(), R.id.sectionDefaultShopYes);
        Surathesab1 checkout = next(cart, Surathesab1.class);
        // Checkout shows a dialog while it loads, and the clicks wait until it is closed.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(checkout, R.id.sur1_delivery_section);
        click(checkout, R.id.sur2_pay_cash_section);
        click(checkout, R.id.submit_section);
        // There is no saved address yet, so delivery goes on to adding one rather than stopping at
        // a minimum-order message.
        assertEquals(Add_Address.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Up to a parent below in the task, as a device does it (Robolectric's does nothing): this screen finishes, its
     * result going to the parent; a parent in the standard launch mode is then finished too and a new one started from
     * the up intent, while one in singleTop (or an up intent with FLAG_ACTIVITY_CLEAR_TOP) stays and gets the intent.
     */
    @Implements(Activity.class)
    public static class ShadowUp extends ShadowActivity {
        @RealObject
        Activity activity;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) throws PackageManager.NameNotFoundException {
            if (activity.getPackageManager().getActivityInfo(upIntent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_MULTIPLE && (upIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                activity.startActivity(upIntent);
            }
            // In both cases this screen finishes, and true reports the up navigation as done.
            activity.finish();
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowUp.class)
    public void basketIsKeptForTheNextVisit() {
        MainActivity main = startMain();
        Sefaresh_activity order = openCarousel(main);
        // As on a device: the order screen is above the main menu in its task.
        shadowOf(order).setIsTaskRoot(false);
        View pizzas = order.pagerAdapter.pizzaFragment.getView();
        click(pizzas, R.id.add_to_basket_btn);
        click(pizzas, R.id.add_to_basket_btn);
        order.onBackPressed();
        // Back leaves this main menu in place, no new one, and hands it the basket.
        assertTrue(order.isFinishing());
        assertNull(shadowOf(order).getNextStartedActivity());
        // Robolectric passes no results between activities. The order screen's result is handed to
        // the main menu by hand, with the intent it was started with as the request.
        shadowOf(main).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());

        Sefaresh_activity again = openCarousel(main);
        RecyclerView basket = again.findViewById(R.id.basket_list);
        ShadowLooper.idleMainLooper();
        // Two adds of the same food make one row with a count, not two rows.
        assertEquals(1, basket.getAdapter().getItemCount());
        assertEquals("2x", text(basket.getChildAt(0), R.id.min_title_food_item));
    }

    @Test
    public void emptyBasketGivesItsMessageInsteadOfTheCart() {
        Sefaresh_activity order = openCarousel();
        click(order.getWindow().getDecorView(), R.id.submit_order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the start of the message is compared, so the check holds whatever text follows it.
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).startsWith("\u0633\u0628\u062f \u062e\u0631\u06cc\u062f"));
        // The empty basket stops at the message, and no cart is started.
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
