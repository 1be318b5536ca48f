/*
 * Drives a new user through every screen in turn, using OrderTest's and Screens' helpers. It
 * starts from the main screen, fills the cart, signs up, checks out for pickup with cash, and ends
 * in the history. Each screen is built from the intent the previous one started. Results between
 * screens are handed back by hand through returnResult. The last order recorded by the stub
 * Checkout must then show up as the history's only row.
 */
package fi.callevel.justeatbest;

import static fi.callevel.justeatbest.OrderTest.openOrder;
import static fi.callevel.justeatbest.OrderTest.page;
import static fi.callevel.justeatbest.OrderTest.row;
import static fi.callevel.justeatbest.OrderTest.startMain;
import static fi.callevel.justeatbest.OrderTest.toCart;
import static fi.callevel.justeatbest.Screens.click;
import static fi.callevel.justeatbest.Screens.next;
import static fi.callevel.justeatbest.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.food.AppDatabase;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.MyDialog_size_attr;
import fi.callevel.justeatbest.register.RegisterAct;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity3;
import stubserver.Checkout;

/** The whole chain as the app joins it: start, order, cart, sign-up, checkout (pickup, cash), history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class JourneyTest {

    @Test
    public void newUserOrdersFromTheStartAndFindsTheOrderInHistory() {
        MainActivity main = startMain();
        // Clears stored registrations so the cart sees no signed-in user and sends the flow
        // through sign-up.
        new AppDatabase(main).clearRegistrations();
        Sefaresh_activity3 order = openOrder(main);
        click(row(order.findViewById(R.id.shops_list), "Keskusta"), R.id.item_section);
        click(row(page(order, 0), "Cola 0,5 l"), R.id.factor_pluse2);
        click(row(page(order, 0), "Margherita"), R.id.factor_pluse2);
        // Tapping plus on a sized food opens a dialog tagged "size_attr" rather than adding the
        // food directly.
        MyDialog_size_attr size = (MyDialog_size_attr) order.getFragmentManager().findFragmentByTag("size_attr");
        click(row(size.getView().findViewById(R.id.mRecycler), "Perhe"), R.id.item_un_selectable);
        click(size.getView(), R.id.add_food);
        Cart_Activity cart = toCart(order);

        // Not signed in: the sign-up, whose result (103) sends the cart on.
        click(cart.getWindow().getDecorView(), R.id.factor_submit_section);
        RegisterAct register = next(cart, RegisterAct.class);
        // Runs AccountTest's phone verification on the register screen with this number before the
        // account fields are filled.
        AccountTest.verifyPhone(register, R.id.btn_register_now_login, "401239001");
        type(register, R.id.input_name_register, "Aino Asiakas");
        type(register, R.id.input_password_register, "salasana1");
        type(register, R.id.input_password_register2, "salasana1");
        register.findViewById(R.id.btnRegister).performClick();
        // Registration finishes asynchronously, so the test waits for the screen to finish before
        // reading its result.
        TestSupport.waitFor(register::isFinishing);
        // Robolectric does not pass results between activities built separately, so the result is
        // delivered to the cart by hand.
        returnResult(cart, register);
        // After the sign-up result, the cart asks about the default shop; answering yes moves it
        // on to checkout.
        DialogFragment question = (DialogFragment) cart.getFragmentManager().findFragmentByTag("defaultShop");
        click(question.getView(), R.id.sectionDefaultShopYes);

        // Checkout: picked up and paid in cash (CheckoutTest adds a delivery address on the way).
        Surathesab1 s1 = next(cart, Surathesab1.class);
        // Waits for the latest dialog to close before tapping, so the taps reach the checkout
        // screen's own views.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(s1.getWindow().getDecorView(), R.id.sur1_pickup_section);
        click(s1.getWindow().getDecorView(), R.id.sur2_pay_cash_section);
        click(s1.getWindow().getDecorView(), R.id.submit_section);
        Surathesab2 s2 = next(s1, Surathesab2.class);
        click(s2.getWindow().getDecorView(), R.id.submit_section);
        Factor_activity factor = next(s2, Factor_activity.class);
        click(factor.getWindow().getDecorView(), R.id.submit_section);
        Finished finished = next(factor, Finished.class);
        assertFalse(finished.isFinishing());

        // The order just placed is the last one the stub Checkout recorded.
        Checkout.Order placed = Checkout.orders.get(Checkout.orders.size() - 1);
        assertTrue(placed.placed);
        assertEquals(2, placed.lines.size());
        // Lines keep the order they were added in: the cola first, then the pizza.
        assertEquals("Cola 0,5 l", placed.lines.get(0).foodName);
        assertEquals("Perhe", placed.lines.get(1).sizeName);

        click(finished.getWindow().getDecorView(), R.id.finish_btn);
        History_activity history = next(finished, History_activity.class);
        TestSupport.waitFor(() -> history.orders.size() == 1);
        assertEquals(String.valueOf(placed.rahgiri), Screens.text(Screens.row(history.recyclerView, 0), R.id.rahgiri));
        // Reached from the order, back goes up to the start screen.
        history.onBackPressed();
        // Back from this history does not simply close it: it starts the main activity.
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    /** Hands the finished activity's result back to the one that started it, under the request code it used. */
    private static void returnResult(Activity to, Activity from) {
        // Guards the call: the result is only complete once the activity has finished.
        assertTrue(from.isFinishing());
        // The intent's component is the finished screen's class, and the result code and data are
        // read from its shadow.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        // Runs the work the result handler posted, such as a dialog it shows, before the caller
        // looks for it.
        ShadowLooper.idleMainLooper();
    }
}
