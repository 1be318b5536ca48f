/*
 * CartTest drives the cart screen's next-step button through three cases: an emptied cart, a
 * signed-in user who answers the default-shop question and goes on to checkout, and a user who is
 * not signed in and is sent to registration. cartWithCola builds the shared start for each case.
 * It opens the main menu, resets and optionally sets the sign-in, picks the Keskusta shop and adds
 * one Cola, then opens the cart. Each test then presses factor_submit_section and checks which
 * screen, dialog or message follows, and what order data travels with the started intent.
 */
package fi.callevel.justeatbest;

import static fi.callevel.justeatbest.OrderTest.openOrder;
import static fi.callevel.justeatbest.OrderTest.page;
import static fi.callevel.justeatbest.OrderTest.row;
import static fi.callevel.justeatbest.OrderTest.startMain;
import static fi.callevel.justeatbest.OrderTest.texts;
import static fi.callevel.justeatbest.OrderTest.toCart;
import static fi.callevel.justeatbest.Screens.alertMessage;
import static fi.callevel.justeatbest.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.food.AppDatabase;
import app.food.CourseRecord;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.register.RegisterAct;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity3;

/** The cart's next step: empty cart, the default-shop question with several shops, then checkout or sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class CartTest {

    /**
     * Every test starts here, so the cart always holds one Cola line from Keskusta; only the
     * sign-in state differs.
     */
    static Cart_Activity cartWithCola(boolean signedIn) {
        MainActivity main = startMain();
        // The app's database outlives a test (a static helper): each test sets the sign-in it needs.
        new AppDatabase(main).clearRegistrations();
        if (signedIn) {
            TestSupport.signIn(main, "+358401110042", "pw", "Liisa");
        }
        Sefaresh_activity3 order = openOrder(main);
        // The shop row is clicked before any food, and the food row is then found by its name on
        // the order's first page.
        click(row(order.findViewById(R.id.shops_list), "Keskusta"), R.id.item_section);
        // One press of the plus control gives a single cart line with count one, which is why the
        // register case expects one section.
        click(row(page(order, 0), "Cola 0,5 l"), R.id.factor_pluse2);
        return toCart(order);
    }

    @Test
    public void emptiedCartGivesItsMessage() {
        Cart_Activity cart = cartWithCola(true);
        RecyclerView lines = cart.findViewById(R.id.factorList);
        // Pressing minus on a line with count one removes it, so the text dump of the list becomes
        // empty.
        click(row(lines, "Cola"), R.id.factor_minus);
        assertEquals("", texts(lines));
        // Submitting the emptied cart must stop at the cart_is_empty alert and not move on to the
        // next step.
        click(cart.getWindow().getDecorView(), R.id.factor_submit_section);
        assertEquals(cart.getString(R.string.cart_is_empty), alertMessage());
    }

    @Test
    public void severalShopsAskForTheDefaultShopThenCheckout() {
        Cart_Activity cart = cartWithCola(true);
        click(cart.getWindow().getDecorView(), R.id.factor_submit_section);
        DialogFragment question = (DialogFragment) cart.getFragmentManager().findFragmentByTag("defaultShop");
        assertEquals("Keskusta", ((TextView) question.getView().findViewById(R.id.shopName)).getText().toString());
        click(question.getView(), R.id.sectionDefaultShopYes);
        // The Yes answer stores shop id 5 under selected_shop_id; the -1 fallback makes a missing
        // key fail the check.
        assertEquals(5, cart.getSharedPreferences("default", Context.MODE_PRIVATE).getInt("selected_shop_id", -1));
        // The start is taken off the queue of started activities here, so the check further down
        // sees only the second submission's start.
        Intent next = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(Surathesab1.class.getName(), next.getComponent().getClassName());
        CourseRecord orders = (CourseRecord) next.getSerializableExtra("orders");
        // The order passed to checkout carries the country data: default code fi and two supported
        // countries.
        assertEquals("fi", orders.getDefaultCountryCode());
        assertEquals(2, orders.getSupportedCountries().size());

        // Asked once: the same shop again goes straight on.
        click(cart.getWindow().getDecorView(), R.id.factor_submit_section);
        assertEquals(Surathesab1.class.getName(),
                shadowOf(cart).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void notSignedInGoesToRegisterWithTheOrder() {
        Cart_Activity cart = cartWithCola(false);
        click(cart.getWindow().getDecorView(), R.id.factor_submit_section);
        Intent next = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(RegisterAct.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((CourseRecord) next.getSerializableExtra("orders")).getSections().size());
        // Without a sign-in, the cart skips the default-shop question entirely, so no fragment
        // with that tag was added.
        assertNull(cart.getFragmentManager().findFragmentByTag("defaultShop"));
    }
}
