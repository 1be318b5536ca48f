/*
 * Robolectric tests of ordering and the helpers they share with JourneyTest. A main activity is
 * started against the stub server, the order screen is built from the intent its order row starts
 * for a result, and the cart is built the same way from the cart bar. row and texts find rows and
 * read them by their visible text, which is why the tall screen qualifier is set: only laid-out
 * rows can be found. The tests cover prices, option limits, category pages sharing counts, shop
 * choice and a cart kept across visits.
 */
package fi.callevel.justeatbest;

import static fi.callevel.justeatbest.Screens.alertMessage;
import static fi.callevel.justeatbest.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.dialogs.MyDialog_size_attr;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity3;

/** The order: from the main menu's order row, a shop, the menu by category, the size and options dialog, the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class OrderTest {

    /**
     * Returns only once the menu has loaded, so a shop can be picked right away.
     */
    static MainActivity startMain() {
        TestSupport.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The data arrives asynchronously; an empty menu means it has not landed yet.
        TestSupport.waitFor(() -> main.menu.size() > 0);
        return main;
    }

    /** Taps the main menu's order row and starts the screen it asks for. */
    static Sefaresh_activity3 openOrder(MainActivity main) {
        // Row 0 of the main list is the order row.
        RecyclerView list = main.findViewById(R.id.main_list);
        list.getChildAt(0).performClick();
        // The order screen is started for a result, so it is read from the for-result record.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Sefaresh_activity3 order = Robolectric.buildActivity(Sefaresh_activity3.class, intent).setup().get();
        // Lets the order screen's posted start-up work run before callers look up its views.
        ShadowLooper.idleMainLooper();
        return order;
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only children already laid out are searched, so rows scrolled off screen are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text the list shows, to help spot a misspelled name.
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The visible texts of a view, each followed by '|'. */
    static String texts(View view) {
        // A hidden or GONE view adds nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews too, so a cart line reads like "Cola 0,5 l|−|2|+|3,00 €|",
        // collected depth-first in child order.
        String s = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return s;
    }

    static RecyclerView page(Sefaresh_activity3 order, int index) {
        // One fragment per page: page 0 lists every category, and the later pages each list one
        // category.
        return order.pagerAdapter.fragments.get(index).getView().findViewById(R.id.mRecycler);
    }

    /** Taps the order screen's cart bar and starts the cart it asks for. */
    static Cart_Activity toCart(Sefaresh_activity3 order) {
        click(order.getWindow().getDecorView(), R.id.submit_section);
        // The cart is started for a result, so the test reads the for-result record again.
        Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
        Cart_Activity cart = Robolectric.buildActivity(Cart_Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return cart;
    }

    static String badge(Activity order) {
        // The badge holds the total item count as text.
        return ((TextView) order.findViewById(R.id.shoping_cart_number)).getText().toString();
    }

    @Test
    public void plainFoodTwiceAndSizedFoodWithTwoOptionsGoToTheCart() {
        MainActivity main = startMain();
        Sefaresh_activity3 order = openOrder(main);
        RecyclerView shops = order.findViewById(R.id.shops_list);
        click(row(shops, "Keskusta"), R.id.item_section);

        RecyclerView all = page(order, 0);
        click(row(all, "Cola 0,5 l"), R.id.factor_pluse2);
        // Two taps on a plain food add it twice: the badge reads 2.
        click(row(all, "Cola 0,5 l"), R.id.factor_pluse2);
        assertEquals("2", badge(order));

        // A sized food opens the size and options dialog instead of adding itself.
        click(row(all, "Margherita"), R.id.factor_pluse2);
        MyDialog_size_attr dialog = (MyDialog_size_attr) order.getFragmentManager().findFragmentByTag("size_attr");
        RecyclerView rows = dialog.getView().findViewById(R.id.mRecycler);
        click(row(rows, "Perhe"), R.id.item_un_selectable);
        click(row(rows, "Kinkku"), R.id.item_selectable);
        click(row(rows, "Ananas"), R.id.item_selectable);
        // The total starts from the Perhe size's price and adds the two chosen extras, giving
        // 20,00 €.
        assertEquals("Hinta:20,00 €", ((TextView) dialog.getView().findViewById(R.id.attr_sizes_final_price_text)).getText().toString());
        click(dialog.getView(), R.id.add_food);
        // 2 colas + 1 pizza = 3.
        assertEquals("3", badge(order));

        Cart_Activity cart = toCart(order);
        RecyclerView lines = cart.findViewById(R.id.factorList);
        // The line shows quantity 2 and the price 3,00 €.
        assertTrue(texts(row(lines, "Cola")).contains("Cola 0,5 l|−|2|+|3,00 €|"));
        // The chosen size and extras come first, followed by the defaults Tomaatti and Mozzarella.
        assertTrue(texts(row(lines, "Margherita")).contains("Margherita ( Perhe ,Kinkku ,Ananas ,Tomaatti ,Mozzarella )|−|1|+|20,00 €|"));
        // 2 × 3,00 + 20,00 = 26,00 €.
        assertTrue(texts(lines).contains("Hinta: 26,00 €"));

        click(row(lines, "Cola"), R.id.factor_minus);
        // One cola fewer: 26,00 − 3,00 = 23,00 €.
        assertTrue(texts(lines).contains("Hinta: 23,00 €"));
    }

    @Test
    public void shopsShowTheirServiceAndPagesShowTheirCategory() {
        Sefaresh_activity3 order = openOrder(startMain());
        RecyclerView shops = order.findViewById(R.id.shops_list);
        // An open shop shows both services. The closed Tampere shop shows only pickup, matching
        // its delivery flag of 0.
        assertEquals("Keskusta|Mannerheimintie 10, Helsinki|Avoinna|Kotiinkuljetus|Nouto|", texts(row(shops, "Keskusta")));
        assertEquals("Tampere|Hämeenkatu 5, Tampere|Suljettu|Nouto|", texts(row(shops, "Tampere")));
        click(row(shops, "Tampere"), R.id.item_section);
        // Picking a shop hides the shop list.
        assertEquals(View.GONE, shops.getVisibility());

        String all = texts(page(order, 0));
        // Each category starts with its header and description, followed by the promo row.
        assertTrue(all, all.startsWith("Pizzat|Kiviuunissa paistetut pizzat|Perhepizza -10 % tiistaisin|Margherita|"));
        // The discounted price comes first, then the full price: 11,00 € less ten per cent is 9,90
        // €.
        assertTrue(all, all.contains("Kebabpizza|Kebabliha, sipuli, valkosipulikastike|Hinta: 9,90 €|11,00 €|"));
        assertTrue(all, all.contains("Juomat|Virvoitusjuomat|Cola 0,5 l|"));
        assertEquals("Salaatit|Raikkaat salaatit|Caesarsalaatti|Romaine, parmesan, krutongit|Hinta: 8,07 €|8,50 €|−|0|+|", texts(page(order, 2)));

        // An empty cart stays here with its message.
        click(order.getWindow().getDecorView(), R.id.submit_section);
        assertTrue(alertMessage().startsWith("\u0633\u0628\u062f \u062e\u0631\u06cc\u062f"));
        // With an empty cart, only the alert appears and no cart is started.
        assertNull(shadowOf(order).getNextStartedActivityForResult());

        // A count changed on a category's page shows on the others too, as the badge counts it.
        click(row(page(order, 1), "Kebabpizza"), R.id.factor_pluse2);
        assertEquals("1", badge(order));
        // The count set on page 1 also appears on page 0's row for the same food.
        assertTrue(texts(row(page(order, 0), "Kebabpizza")).endsWith("|−|1|+|"));

        // The shop picked is the order's: Tampere is closed, which the cart tells at its next step.
        click(row(page(order, 0), "Cola 0,5 l"), R.id.factor_pluse2);
        Cart_Activity cart = toCart(order);
        // The cart keeps the shop picked, Tampere, whose id is 7.
        assertEquals(7, cart.orders.getSettings().getShopId());
        // Signing in makes the submit tap check the shop rather than ask for sign-up.
        TestSupport.signIn(cart, "+358401110041", "pw", "Matti");
        click(cart.getWindow().getDecorView(), R.id.factor_submit_section);
        assertEquals(cart.getString(R.string.restaurant_is_closed), alertMessage());
    }

    @Test
    public void sizeDialogSwapsDefaultsAddsAndRemovesPaidExtrasWithinTheirLimit() {
        Sefaresh_activity3 order = openOrder(startMain());
        click(row(order.findViewById(R.id.shops_list), "Keskusta"), R.id.item_section);
        click(row(page(order, 0), "Margherita"), R.id.factor_pluse2);
        MyDialog_size_attr dialog = (MyDialog_size_attr) order.getFragmentManager().findFragmentByTag("size_attr");
        RecyclerView rows = dialog.getView().findViewById(R.id.mRecycler);
        TextView total = dialog.getView().findViewById(R.id.attr_sizes_final_price_text);
        // The dialog starts at the Normaali size with no extras: 9,00 €.
        assertEquals("Hinta:9,00 €", total.getText().toString());

        // A default swapped costs nothing.
        click(row(rows, "Tomaatti"), R.id.item_addon);
        click(row(addonList(order), "Oliivi"), R.id.mRoot);
        assertEquals("Hinta:9,00 €", total.getText().toString());
        // Paid extras, while the group has room: two beside the two defaults.
        click(row(rows, "+ Lisätäyte"), R.id.item_addon);
        click(row(addonList(order), "Fetajuusto"), R.id.mRoot);
        assertTrue(texts(rows), texts(rows).contains("Fetajuusto 1,00 €|"));
        assertEquals("Hinta:10,00 €", total.getText().toString());
        click(row(rows, "+ Lisätäyte"), R.id.item_addon);
        click(row(addonList(order), "Oliivi"), R.id.mRoot);
        assertEquals("Hinta:11,00 €", total.getText().toString());
        click(row(rows, "+ Lisätäyte"), R.id.item_addon);
        // A third extra goes past the group's limit: instead of a picker, the alert appears and
        // the total stays 11,00 €.
        assertEquals(order.getString(R.string.reached_maximum_addons), alertMessage());
        // With the first extra removed, the other one is still changed in its own place.
        click(row(rows, "Fetajuusto"), R.id.image_trash);
        assertEquals("Hinta:10,00 €", total.getText().toString());
        // Changing the remaining Oliivi extra to Fetajuusto keeps its place and its price, so the
        // total stays 10,00 €.
        click(row(rows, "Oliivi 1,00 €"), R.id.item_addon);
        click(row(addonList(order), "Fetajuusto"), R.id.mRoot);
        assertTrue(texts(rows), texts(rows).contains("Fetajuusto 1,00 €|"));
        assertEquals("Hinta:10,00 €", total.getText().toString());

        click(dialog.getView(), R.id.add_food);
        RecyclerView lines = toCart(order).findViewById(R.id.factorList);
        // The swapped default keeps Tomaatti's place, ahead of Mozzarella, and the extra follows.
        assertTrue(texts(lines), texts(lines).contains("Margherita ( Normaali ,Oliivi ,Mozzarella ,Fetajuusto )|−|1|+|10,00 €|"));

        // Turned while the dialog is open, the screen is made again and the dialog, without its data, closes.
        click(row(page(order, 0), "Margherita"), R.id.factor_pluse2);
        // Recreating the activity while the dialog is open stands in for turning the screen.
        order.recreate();
        ShadowLooper.idleMainLooper();
        // The recreated dialog has lost its data, so it closes rather than show.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The option picker's list, read from the dialog fragment tagged "addon_dialog".
     */
    static RecyclerView addonList(Sefaresh_activity3 order) {
        return ((android.app.DialogFragment) order.getFragmentManager().findFragmentByTag("addon_dialog")).getView()
                .findViewById(R.id.mRecycler);
    }

    @Test
    public void cartChangedThereIsKeptForTheNextVisit() {
        MainActivity main = startMain();
        Sefaresh_activity3 order = openOrder(main);
        click(row(order.findViewById(R.id.shops_list), "Keskusta"), R.id.item_section);
        click(row(page(order, 0), "Cola 0,5 l"), R.id.factor_pluse2);
        Cart_Activity cart = toCart(order);
        // The cart's own plus adds a second cola.
        click(row(cart.findViewById(R.id.factorList), "Cola"), R.id.factor_pluse);
        // The cart is finished by hand and its result is passed to the order screen, because
        // Robolectric does not deliver it on its own.
        cart.finish();
        shadowOf(order).receiveResult(cart.getIntent(),
                shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        // The order screen picks up the count changed in the cart.
        assertEquals("2", badge(order));
        order.finish();
        // The order screen's result goes back to the main screen the same way.
        shadowOf(main).receiveResult(new Intent(main, Sefaresh_activity3.class), shadowOf(order).getResultCode(),
                shadowOf(order).getResultIntent());

        Sefaresh_activity3 again = openOrder(main);
        // A new order screen starts with the kept cart, before any shop is picked.
        assertEquals("2", badge(again));
        click(row(again.findViewById(R.id.shops_list), "Keskusta"), R.id.item_section);
        click(row(page(again, 0), "Cola 0,5 l"), R.id.factor_pluse2);
        // Adding one more on top of the kept two makes 3.
        assertEquals("3", badge(again));
    }
}
