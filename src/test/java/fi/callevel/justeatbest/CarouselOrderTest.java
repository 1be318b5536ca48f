package fi.callevel.justeatbest;

import static fi.callevel.justeatbest.Screens.click;
import static fi.callevel.justeatbest.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    static MainActivity startMain() {
        TestSupport.startServer();
        TestSupport.post("https://restaurant.example/stub/theme", Map.of("theme", "pizzaicon"));
        return OrderTest.startMain();
    }

    static Sefaresh_activity openCarousel(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.main_list);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity(); // the same start, from the list of all starts
        Sefaresh_activity order = Robolectric.buildActivity(Sefaresh_activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return order;
    }

    static void resetTheme() {
        TestSupport.post("https://restaurant.example/stub/theme", Map.of("theme", "normal"));
    }

    @After
    public void tearDown() {
        resetTheme();
    }

    @Test
    public void foodAddedFromTheCarouselReachesTheCart() {
        Sefaresh_activity order = openCarousel();
        View pizzas = order.pagerAdapter.pizzaFragment.getView();
        assertEquals("Margherita", text(pizzas, R.id.text_food_Name));
        click(pizzas, R.id.next_food);
        assertEquals("Kebabpizza", text(pizzas, R.id.text_food_Name));
        assertEquals("11,00 €", text(pizzas, R.id.food_price_num));

        click(pizzas, R.id.sefaresh_product_info_image);
        DialogFragment info = (DialogFragment) order.getFragmentManager().findFragmentByTag("logout_dialog");
        assertEquals("Kebabliha, sipuli, valkosipulikastike", text(info.getView(), R.id.text1));
        info.dismiss();

        click(pizzas, R.id.add_to_basket_btn);
        click(pizzas, R.id.add_to_basket_btn);
        RecyclerView basket = order.findViewById(R.id.basket_list);
        ShadowLooper.idleMainLooper();
        assertEquals("2x", text(basket.getChildAt(0), R.id.min_title_food_item));
        click(basket.getChildAt(0), R.id.mine_sefaresh);
        assertEquals("1x", text(basket.getChildAt(0), R.id.min_title_food_item));

        click(order.getWindow().getDecorView(), R.id.submit_order);
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(Cart_Activity.class.getName(), intent.getComponent().getClassName());
        CourseRecord sent = (CourseRecord) intent.getSerializableExtra("orders");
        assertEquals(1, sent.getSections().size());
        assertEquals("Kebabpizza", sent.getSections().get(0).getHeader().getHotelCode());
        assertEquals(1, sent.getSections().get(0).getCount());
        assertEquals(5, sent.getSettings().getShopId());
        assertTrue(intent.getBooleanExtra("is_open", false));
        assertTrue(intent.getBooleanExtra("isMultiShop", false));
        assertEquals("fi", intent.getStringExtra("phone_default"));
        assertTrue(intent.hasExtra("saved_cards") && intent.hasExtra("phone_support_array"));
    }

    @Test
    public void basketIsKeptForTheNextVisit() {
        MainActivity main = startMain();
        Sefaresh_activity order = openCarousel(main);
        View pizzas = order.pagerAdapter.pizzaFragment.getView();
        click(pizzas, R.id.add_to_basket_btn);
        click(pizzas, R.id.add_to_basket_btn);
        order.onBackPressed();
        shadowOf(main).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());

        Sefaresh_activity again = openCarousel(main);
        RecyclerView basket = again.findViewById(R.id.basket_list);
        ShadowLooper.idleMainLooper();
        assertEquals(1, basket.getAdapter().getItemCount());
        assertEquals("2x", text(basket.getChildAt(0), R.id.min_title_food_item));
    }

    @Test
    public void emptyBasketGivesItsMessageInsteadOfTheCart() {
        Sefaresh_activity order = openCarousel();
        click(order.getWindow().getDecorView(), R.id.submit_order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).startsWith("\u0633\u0628\u062f \u062e\u0631\u06cc\u062f"));
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
