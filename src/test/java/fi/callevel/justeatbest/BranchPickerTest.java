/*
 * Robolectric tests that drive an order through the pizza order screen to each branch picker and
 * on to a placed order. pickerAfterCheckout shares the path up to the picker: it starts the
 * server, signs in, saves one address, fills the cart and submits Surathesab1 with pickup or
 * delivery. The two tests then use the pickers. placeOrder confirms Surathesab2 and the invoice,
 * and checks the last order the Checkout stub recorded. Each started screen is taken from the
 * previous one's intents through Screens.next.
 */
package fi.callevel.justeatbest;

import static fi.callevel.justeatbest.Screens.click;
import static fi.callevel.justeatbest.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import app.food.AppDatabase;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity;
import stubserver.Checkout;

/**
 * The branch pickers on the pizza order screen's way to checkout, from the start as a signed-in user: after type and
 * payment (Surathesab1), pickup goes through the branch list (Shobe_Activity), delivery through province, city and
 * branch (Shobe_Activity_new), then Surathesab2 and the invoice place the order at the chosen branch. The stand-in's
 * branches: shop 5 "Keskusta" (Uusimaa/Helsinki, open), 7 "Tampere" (Pirkanmaa/Tampere, closed).
 */
@RunWith(RobolectricTestRunner.class)
public class BranchPickerTest {

    @After
    public void tearDown() {
        // Restores what CarouselOrderTest.resetTheme resets, since every test here opens the
        // carousel screen through CarouselOrderTest.
        CarouselOrderTest.resetTheme();
    }

    /**
     * Signed in with a saved address in Kamppi: a Kebabpizza and a Caesar salad from the pizza order screen, through the
     * cart, to Surathesab1 with the type and cash chosen; returns the branch picker it opens.
     */
    private static <T extends Activity> T pickerAfterCheckout(String mobile, int type, Class<T> picker) {
        Application app = RuntimeEnvironment.getApplication();
        // The server is started here, not in a @Before method, so it runs before the sign-in and
        // address setup that follow.
        TestSupport.startServer();
        TestSupport.signIn(app, mobile, "salasana", "Ville");
        Map<String, String> address = new AppDatabase(app).getSessionParams();
        address.put("title", "Koti");
        address.put("address", "Kampinkuja 2, 00100 Kamppi");
        // The saved address makes Surathesab1 list exactly one address, which the wait below
        // relies on.
        TestSupport.post("https://restaurant.example/API/user/address/add", address);

        Sefaresh_activity order = CarouselOrderTest.openCarousel();
        // Moves the pizza page on before adding, so the pizza added is the one placeOrder expects
        // first (Kebabpizza).
        click(order.pagerAdapter.pizzaFragment.getView(), R.id.next_food);
        click(order.pagerAdapter.pizzaFragment.getView(), R.id.add_to_basket_btn);
        click(order.pagerAdapter.sandwichFragment.getView(), R.id.add_to_basket_btn);
        click(order, R.id.submit_order);
        Cart_Activity cart = next(order, Cart_Activity.class);
        click(cart, R.id.factor_submit_section);
        // The default-shop question is a fragment found by its tag; answering yes leads on to
        // Surathesab1.
        DialogFragment question = (DialogFragment) cart.getFragmentManager().findFragmentByTag("defaultShop");
        click(question.getView(), R.id.sectionDefaultShopYes);
        Surathesab1 s1 = next(cart, Surathesab1.class);
        // Waits for the address list to arrive before choosing the type and payment.
        TestSupport.waitFor(() -> s1.addresses.size() == 1);
        // The type section decides which picker Surathesab1 starts.
        click(s1, type);
        click(s1, R.id.sur2_pay_cash_section);
        click(s1, R.id.submit_section);
        return next(s1, picker);
    }

    /** Surathesab2 and the invoice: the stand-in accepts the order (two foods, cash) at Keskusta. */
    private static Checkout.Order placeOrder(Surathesab2 s2) {
        click(s2, R.id.submit_section);
        Factor_activity factor = next(s2, Factor_activity.class);
        click(factor, R.id.submit_section);
        next(factor, Finished.class);
        // The newest recorded order is this test's. Shop 5 is Keskusta, and payment type 0 matches
        // the cash chosen in Surathesab1.
        Checkout.Order placed = Checkout.orders.get(Checkout.orders.size() - 1);
        assertTrue(placed.placed);
        assertEquals(5, placed.shopId);
        assertEquals(0, placed.paymentType);
        assertEquals("Kebabpizza", placed.lines.get(0).foodName);
        assertEquals("Caesarsalaatti", placed.lines.get(1).foodName);
        return placed;
    }

    /**
     * Reads the picker's private isOpen field by reflection; the test uses 1 for an open branch
     * and 0 for a closed one.
     */
    private static int isOpen(Shobe_Activity activity) {
        try {
            Field field = Shobe_Activity.class.getDeclaredField("isOpen");
            field.setAccessible(true);
            return field.getInt(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pickupFromTheBranchListRefusesTheClosedBranchAndIsPlacedAtTheOpenOne() {
        Shobe_Activity picker = pickerAfterCheckout("+358401130001", R.id.sur1_pickup_section, Shobe_Activity.class);
        Spinner spinner = picker.findViewById(R.id.spinner1);
        // Three entries, with the Tampere branch at index 2.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Tampere", spinner.getAdapter().getItem(2));

        spinner.setSelection(2);
        // The branch's open state arrives after it is selected, so the test waits for it before
        // submitting.
        TestSupport.waitFor(() -> isOpen(picker) == 0);
        assertEquals("Keskusta, Hervanta", ((TextView) picker.findViewById(R.id.shobe_include_sections)).getText());
        picker.findViewById(R.id.submit_section).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Submitting a closed branch shows an alert and starts nothing.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("بسته"));
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Index 1 is Keskusta; once it reads as open, submit moves on to Surathesab2.
        spinner.setSelection(1);
        TestSupport.waitFor(() -> isOpen(picker) == 1);
        picker.findViewById(R.id.submit_section).performClick();
        // Order type 0 is the pickup path.
        assertEquals(0, placeOrder(next(picker, Surathesab2.class)).type);
    }

    /**
     * Opens the picker's list dialog for one section and taps the row whose text equals label; it
     * fails if no row matches.
     */
    private static void pick(Shobe_Activity_new activity, int section, String label) {
        activity.findViewById(section).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.addrDialog.getDialog().findViewById(R.id.mRecycler);
        // Measured and laid out by hand so the RecyclerView has child rows to search.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals(label)) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void deliveryByProvinceCityAndBranchIsPlacedAtTheBranchChosen() {
        Shobe_Activity_new picker = pickerAfterCheckout("+358401130002", R.id.sur1_delivery_section, Shobe_Activity_new.class);
        // The province tree loads first; the hidden loading bar means the lists are ready.
        TestSupport.waitFor(() -> picker.findViewById(R.id.loading_bar).getVisibility() == View.GONE);
        pick(picker, R.id.ostan_section, "Pirkanmaa");
        pick(picker, R.id.city_section, "Tampere");
        pick(picker, R.id.mahale_section, "Tampere");
        picker.findViewById(R.id.submit_section).performClick();
        // Delivery moves on with the closed Tampere branch (shop 7) as the order's shop.
        assertEquals(7, next(picker, Surathesab2.class).order.getSettings().getShopId());

        // The same picker is used again after it started Surathesab2, this time choosing Keskusta.
        pick(picker, R.id.ostan_section, "Uusimaa");
        pick(picker, R.id.city_section, "Helsinki");
        pick(picker, R.id.mahale_section, "Keskusta");
        // Choosing the branch shows the areas it delivers to.
        assertEquals("Kamppi, Punavuori, Kallio", ((TextView) picker.findViewById(R.id.manategh_tahte_poshesh)).getText());
        picker.findViewById(R.id.submit_section).performClick();
        Surathesab2 s2 = next(picker, Surathesab2.class);
        // The rest of the branch's settings come from the restaurant data: its bonus programme.
        assertEquals(1, s2.order.getSettings().getBonusProgram());
        Checkout.Order placed = placeOrder(s2);
        // Order type 1 is delivery, sent to the saved Kamppi address.
        assertEquals(1, placed.type);
        assertEquals("Kampinkuja 2, 00100 Kamppi", placed.address);
    }
}
