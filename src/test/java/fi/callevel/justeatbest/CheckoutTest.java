/*
 * CheckoutTest runs checkout end to end against the stub server under Robolectric. Each test signs
 * in a fresh user and builds the order that the cart would pass: cartOrder takes the menu, shops
 * and cards from a real MainActivity. startCheckout then opens Surathesab1 with that order. The
 * tests click through the delivery or pickup choice and the payment choice, pick up each started
 * screen with next, and hand results back to the caller by hand with receiveResult. Outcomes are
 * read from the screens' texts and alerts and from the orders the stub server records in
 * Checkout.orders.
 */
package fi.callevel.justeatbest;

import static fi.callevel.justeatbest.Screens.alertMessage;
import static fi.callevel.justeatbest.Screens.click;
import static fi.callevel.justeatbest.Screens.next;
import static fi.callevel.justeatbest.Screens.text;
import static fi.callevel.justeatbest.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import app.food.AppDatabase;
import app.food.AppUtils;
import app.food.CourseRecord;
import app.food.SectionItem;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.stripe.Add_cards_acitivity;
import fi.callevel.justeatbest.stripe.Manage_cards_acitivity;
import stubserver.Checkout;
import stubserver.StubServer;

/** Checkout from the cart's "next step" (Surathesab1 with the order as Cart_Activity passes it) to a placed order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The Robolectric application, fetched anew before each test and used for sign-in,
     * permissions, strings and system services.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The stub server runs for every test; savedCardIsAddedAndDeleted stops it on purpose and
        // starts it again.
        TestSupport.startServer();
    }

    /** The order Cart_Activity hands to Surathesab1: the first shop, the cart lines and the saved cards loaded at start. */
    private CourseRecord cartOrder(String food, int count) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity loads its menu in the background, so the test waits until at least one row
        // has arrived before reading menu, shops or cards.
        TestSupport.waitFor(() -> main.menu.size() > 0);
        CourseRecord orders = new CourseRecord();
        orders.setSettings(main.shops.get(0));
        ArrayList<SectionItem> cart = new ArrayList<>();
        // Every menu row whose header name equals the food gets the count and joins the cart. A
        // name matching no row leaves the cart empty, and a name matching several rows adds each
        // of them.
        for (SectionItem row : main.menu) {
            if (food.equals(row.getHeader().getName())) {
                row.setCount(count);
                cart.add(row);
            }
        }
        orders.setSections(cart);
        orders.setCards(main.cards);
        return orders;
    }

    private Surathesab1 startCheckout(CourseRecord orders) {
        Surathesab1 s1 = Robolectric.buildActivity(Surathesab1.class,
                new Intent(app, Surathesab1.class).putExtra("orders", orders)).setup().get();
        // Waits until the latest shown dialog has closed, so Surathesab1's data is in place before
        // any click.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return s1;
    }

    private static Checkout.Order lastOrder() {
        // The stub appends each order it creates, so the last entry belongs to the current test;
        // with no orders recorded, the get throws.
        return Checkout.orders.get(Checkout.orders.size() - 1);
    }

    @Test
    public void cashDeliveryToNewAddressIsAccepted() {
        // The returned user id is kept to compare with the user the stub records on the placed
        // order.
        int user = TestSupport.signIn(app, "+358401170001", "salasana", "Ville");
        Surathesab1 s1 = startCheckout(cartOrder("Caesarsalaatti", 2));
        click(s1, R.id.sur1_delivery_section);
        click(s1, R.id.sur2_pay_cash_section);
        click(s1, R.id.submit_section);

        // No address yet: Add_Address, with the position from Get_Location_activity and the apartment from its dialog.
        Add_Address add = next(s1, Add_Address.class);
        type(add, R.id.add_address_title, "Koti");
        type(add, R.id.add_address_address, "Kampinkuja 2, 00100 Kamppi");
        click(add, R.id.add_address_location_section);
        // Permission and a GPS fix are provided after the location section is clicked; the
        // simulated fix of 60.1688, 24.9316 is what shows up as text once the result is returned.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(60.1688);
        here.setLongitude(24.9316);
        shadowOf(locations).simulateLocation(here);
        Get_Location_activity position = next(add, Get_Location_activity.class);
        click(position, R.id.address_submit_location_section);
        assertTrue(position.isFinishing());
        // The position screen's result intent is delivered to Add_Address by hand, under the
        // request the test builds itself.
        shadowOf(add).receiveResult(new Intent(add, Get_Location_activity.class), Activity.RESULT_OK,
                shadowOf(position).getResultIntent());
        assertEquals("60.1688, 24.9316", text(add.getWindow().getDecorView(), R.id.add_address_location_text));
        click(add, R.id.submit_section);
        // Submitting opens the apartment dialog; the apartment typed there is appended to the
        // address, giving the Kampinkuja 2, 00100 Kamppi, B 12 that the server records.
        View apartment = add.apartmentDialog.getView();
        assertEquals("Kampinkuja 2, 00100 Kamppi", text(apartment, R.id.textview_address));
        ((EditText) apartment.findViewById(R.id.input_apt)).setText("B 12");
        apartment.findViewById(R.id.submit_address_txt).performClick();
        // Saving the address goes over the network, so the test waits for Add_Address to finish
        // before checking its result code.
        TestSupport.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Back in Surathesab1 the new address is loaded; next: Surathesab2 shows it and creates the order.
        shadowOf(s1).receiveResult(new Intent(s1, Add_Address.class), Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> s1.addresses.size() == 1);
        click(s1, R.id.submit_section);
        Surathesab2 s2 = next(s1, Surathesab2.class);
        assertEquals("Kampinkuja 2, 00100 Kamppi", text(s2.getWindow().getDecorView(), R.id.address_name));
        click(s2, R.id.submit_section);

        // The invoice as the server computed it: 2 x 8,50 with the category's 5 % off, Kamppi's delivery cost 3,50.
        Factor_activity factor = next(s2, Factor_activity.class);
        View invoice = factor.getWindow().getDecorView();
        assertEquals(AppUtils.formatPrice(17.0), text(invoice, R.id.factor_order_price));
        assertEquals("- " + AppUtils.formatPrice(0.86), text(invoice, R.id.factor_discount));
        assertEquals(AppUtils.formatPrice(3.5), text(invoice, R.id.factor_shiping_price));
        // The total is the order price minus the discount plus delivery: 17.00 − 0.86 + 3.50 =
        // 19.64, the same figure the server records as the order total.
        assertEquals(AppUtils.formatPrice(19.64), text(invoice, R.id.factor_all_price));
        assertEquals(app.getString(R.string.cash), text(invoice, R.id.factor_order_payment_type));
        click(factor, R.id.submit_section);

        Finished finished = next(factor, Finished.class);
        assertEquals(View.VISIBLE, finished.findViewById(R.id.finish_btn).getVisibility());
        Checkout.Order order = lastOrder();
        // The admin notification can arrive after Finished is shown, so the test waits for it
        // before checking the recorded order.
        TestSupport.waitFor(() -> order.adminNotified);
        assertEquals(user, order.userId);
        assertTrue(order.placed && order.adminNotified);
        // Type 1 and payment type 0 are the codes the stub records for this delivery order paid in
        // cash.
        assertEquals(1, order.type);
        assertEquals(0, order.paymentType);
        assertEquals("Kampinkuja 2, 00100 Kamppi, B 12", order.address);
        assertEquals(19.64, order.total, 0);
        assertEquals(2, order.lines.get(0).count);
        // The archive is fetched with the signed-in session's parameters to confirm the order is
        // stored under this user with the full address.
        String archive = TestSupport.post("https://restaurant.example/API/user/order/archives/from/0",
                new AppDatabase(app).getSessionParams());
        assertTrue(archive.contains("Kampinkuja 2, 00100 Kamppi, B 12"));

        click(finished, R.id.finish_btn);
        assertEquals(History_activity.class.getName(), shadowOf(finished).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickupPaidOnlineAnswersUnpaidUntilPaid() throws Exception {
        TestSupport.signIn(app, "+358401170002", "salasana", "Maija");
        Surathesab1 s1 = startCheckout(cartOrder("Cola 0,5 l", 1));
        click(s1, R.id.sur1_pickup_section);
        click(s1, R.id.sur2_pay_paypal_section);
        click(s1, R.id.submit_section);
        Surathesab2 s2 = next(s1, Surathesab2.class);
        // Pickup needs no address, so the address row is hidden on Surathesab2.
        assertEquals(View.GONE, s2.findViewById(R.id.address_selection).getVisibility());
        click(s2, R.id.submit_section);
        Factor_activity factor = next(s2, Factor_activity.class);
        click(factor, R.id.submit_section);

        // The browser opens the payment page, which sends the user back to Finished with the failed link.
        Intent browser = shadowOf(factor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The return link is read from the payment page itself; before payment the page points to
        // the failed result.
        Intent back = returnLink(browser.getData());
        assertTrue(back.getData().toString().contains("failed"));
        // The link must resolve to Finished through the app's own intent filter, as it would when
        // a browser opens it.
        assertEquals(Finished.class.getName(),
                app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // The dialog count is taken beforehand so the check below can prove that exactly one new
        // alert appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Finished failed = Robolectric.buildActivity(Finished.class, back).setup().get();
        ShadowLooper.idleMainLooper();
        // A failed payment link closes Finished at once and reports the failure both as a toast
        // and as an alert.
        assertTrue(failed.isFinishing());
        assertEquals(app.getString(R.string.sorry_payment_was_not_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.sorry_payment_was_not_successful), alertMessage());
        // The invoice screen takes the broadcast once: one alert, not one per registration.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        Checkout.Order order = lastOrder();
        assertFalse(order.placed);

        // Once paid (the test's own call), the same page answers successful and the order is placed.
        TestSupport.post("https://shop.example/stub/payment/paid", Map.of("pre_id", "" + order.id));
        // The same page is fetched again; after the paid call it links to the successful result.
        back = returnLink(browser.getData());
        assertTrue(back.getData().toString().contains("successful"));
        Finished done = Robolectric.buildActivity(Finished.class, back).setup().get();
        // On success Finished stays open, the order is placed, and the invoice screen is not
        // closed.
        assertFalse(done.isFinishing());
        assertTrue(order.placed);
        assertFalse(factor.isFinishing());
    }

    /** What the browser does with the payment page: follows its link back to the app. */
    private static Intent returnLink(Uri page) throws Exception {
        // The page is read straight from the stub server as UTF-8 text.
        String html = new String(new URL(page.toString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The link is the text between the first href=" (6 characters skipped) and the "> that
        // comes before Palaa; the page must contain both markers.
        String link = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\">Palaa"));
        // The browsable category makes the intent resolve like a link followed from a browser.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void savedCardIsAddedAndDeleted() {
        TestSupport.signIn(app, "+358401170003", "salasana", "Kalle");
        Surathesab1 s1 = startCheckout(cartOrder("Cola 0,5 l", 1));
        click(s1, R.id.sur1_pickup_section);
        click(s1, R.id.sur2_pay_stirpe_section);
        click(s1, R.id.submit_section);
        Surathesab2 s2 = next(s1, Surathesab2.class);
        click(s2, R.id.submit_section);

        // Stripe goes to the saved cards; with none, straight on to adding one.
        Manage_cards_acitivity cards = next(s2, Manage_cards_acitivity.class);
        Add_cards_acitivity add = next(cards, Add_cards_acitivity.class);
        type(add, R.id.edit_holder_name, "Kalle Korhonen");
        type(add, R.id.edit_card_number, "4242424242424242");
        // Month 13 is not a valid month, so the server refuses the card and the first submit must
        // show its refusal.
        type(add, R.id.edit_expire_month, "13");
        type(add, R.id.edit_expire_year, "2030");
        type(add, R.id.edit_ccv, "123");
        click(add, R.id.submit_section);

        // Month 13: the server's refusal is shown; with the server unreachable, the failed request.
        TestSupport.waitFor(() -> alertMessage().equals("Kortin tiedot eivät kelpaa"));
        assertEquals("Kortin tiedot eivät kelpaa", alertMessage());
        // With the server stopped, the same submit fails as a request; the finally block restarts
        // the server even if the wait or assertion throws, so the rest of the test and later tests
        // still have it.
        StubServer.stop();
        try {
            click(add, R.id.submit_section);
            TestSupport.waitFor(() -> alertMessage().equals(app.getString(R.string.connection_error_try_later)));
            assertEquals(app.getString(R.string.connection_error_try_later), alertMessage());
        } finally {
            TestSupport.startServer();
        }
        // Neither the refusal nor the failed request closes the add-card screen.
        assertFalse(add.isFinishing());
        // Only the month is changed; the other fields keep what was typed, and the card is now
        // accepted.
        type(add, R.id.edit_expire_month, "09");
        click(add, R.id.submit_section);
        TestSupport.waitFor(add::isFinishing);
        shadowOf(cards).receiveResult(new Intent(cards, Add_cards_acitivity.class), Activity.RESULT_OK,
                shadowOf(add).getResultIntent());

        RecyclerView list = cards.findViewById(R.id.mRecycler);
        // The list is measured and laid out by hand so the RecyclerView creates child views for
        // getChildAt to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The saved card shows only its last four digits, with the rest masked.
        assertEquals("**** **** **** 4242", text(row, R.id.text_card_number));
        row.findViewById(R.id.text_remove_card).performClick();
        // Removal happens through the server, so the test waits until the order's card list is
        // empty before checking the adapter and the result.
        TestSupport.waitFor(() -> cards.orders.getCards().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
    }

    @Test
    public void deliveryBelowMinimumOrderIsRefused() {
        TestSupport.signIn(app, "+358401170004", "salasana", "Liisa");
        Surathesab1 s1 = startCheckout(cartOrder("Cola 0,5 l", 1));
        click(s1, R.id.sur1_delivery_section);
        click(s1, R.id.sur2_pay_cash_section);
        click(s1, R.id.submit_section);
        // A single Cola is below the 10,00 minimum for delivery, so the alert shows the
        // minimum_order_price text followed by the formatted limit.
        assertEquals(app.getString(R.string.minimum_order_price) + AppUtils.formatPrice(10.0), alertMessage());
        // After the refusal no next screen is started.
        assertNull(shadowOf(s1).getNextStartedActivity());
    }

    @Test
    public void addressesAreEditedDeletedAndChosen() {
        TestSupport.signIn(app, "+358401170005", "salasana", "Pekka");
        // Both addresses are posted straight to the server with the session's parameters, so
        // Surathesab1 loads two of them when it starts.
        for (String address : new String[] {"Kallionkatu 1, 00530 Kallio", "Kampinkuja 5, 00100 Kamppi"}) {
            Map<String, String> form = new AppDatabase(app).getSessionParams();
            form.put("title", "Osoite");
            form.put("address", address);
            TestSupport.post("https://restaurant.example/API/user/address/add", form);
        }
        Surathesab1 s1 = startCheckout(cartOrder("Caesarsalaatti", 2));
        // The list Surathesab1 loaded is kept: the profile, from the start screen's menu, lists it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_profile);
        Spinner kept = next(main, Profile_activity.class).findViewById(R.id.spinner1);
        // The profile's spinner lists both addresses, showing that the list Surathesab1 loaded has
        // been kept.
        assertEquals(2, kept.getAdapter().getCount());
        click(s1, R.id.sur1_delivery_section);
        click(s1, R.id.sur2_pay_cash_section);
        click(s1, R.id.submit_section);
        Surathesab2 s2 = next(s1, Surathesab2.class);
        // With no choice made yet, Surathesab2 shows the first address in the list.
        assertEquals("Kallionkatu 1, 00530 Kallio", text(s2.getWindow().getDecorView(), R.id.address_name));

        // The second, chosen, stays chosen when the list is opened again and left without choosing.
        Manage_addresses_activity chooser = addressList(s2);
        // Row index 1 is the second address; tapping its selection text closes the list with that
        // choice.
        Screens.row(chooser.addressRecycler, 1).findViewById(R.id.address_selection_text).performClick();
        returnTo(s2, chooser);
        assertEquals("Kampinkuja 5, 00100 Kamppi", text(s2.getWindow().getDecorView(), R.id.address_name));
        Manage_addresses_activity again = addressList(s2);
        // Leaving with back returns no new choice, and the earlier choice must stay.
        again.onBackPressed();
        returnTo(s2, again);
        assertEquals("Kampinkuja 5, 00100 Kamppi", text(s2.getWindow().getDecorView(), R.id.address_name));
        click(s2, R.id.address_selection);

        Manage_addresses_activity manage = next(s2, Manage_addresses_activity.class);
        RecyclerView list = manage.findViewById(R.id.mRecycler);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());

        // Delete the first after confirming.
        list.getChildAt(0).findViewById(R.id.address_delete_text).performClick();
        // The main looper is idled so the confirmation dialog is shown before its yes button is
        // pressed.
        ShadowLooper.idleMainLooper();
        manage.deleteDialog.getView().findViewById(R.id.yes_remove_addr).performClick();
        // Deletion goes through the server; the test waits until the manager's order holds one
        // address.
        TestSupport.waitFor(() -> manage.order.getAddresses().size() == 1);

        // Edit the one left: Add_Address opens with its values.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.address_edit_text).performClick();
        Add_Address edit = next(manage, Add_Address.class);
        EditText address = edit.findViewById(R.id.add_address_address);
        assertEquals("Kampinkuja 5, 00100 Kamppi", address.getText().toString());
        address.setText("Kampinkuja 7, 00100 Kamppi");
        click(edit, R.id.submit_section);
        // The apartment dialog is submitted without typing an apartment, and the edit is saved as
        // it stands.
        edit.apartmentDialog.getView().findViewById(R.id.submit_address_txt).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // Add_Address returns no data here; the manager reloads its list, which the next line
        // waits for.
        shadowOf(manage).receiveResult(new Intent(manage, Add_Address.class), Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> manage.order.getAddresses().get(0).getAddress().startsWith("Kampinkuja 7"));

        // Choose it: Surathesab2 gets the list and the index.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Choosing a row closes the manager and returns the list and the chosen index to
        // Surathesab2.
        list.getChildAt(0).findViewById(R.id.address_selection_text).performClick();
        assertTrue(manage.isFinishing());
        shadowOf(s2).receiveResult(new Intent(s2, Manage_addresses_activity.class), Activity.RESULT_OK,
                shadowOf(manage).getResultIntent());
        assertEquals("Kampinkuja 7, 00100 Kamppi", text(s2.getWindow().getDecorView(), R.id.address_name));

        // The last one deleted too: no crash on the next step, the server refuses the deleted address.
        Manage_addresses_activity emptied = addressList(s2);
        // Deleting the chosen, and last, address leaves Surathesab2 still holding it, so the next
        // step reaches the server, which refuses the deleted address with Valitse toimitusosoite.
        Screens.row(emptied.addressRecycler, 0).findViewById(R.id.address_delete_text).performClick();
        ShadowLooper.idleMainLooper();
        emptied.deleteDialog.getView().findViewById(R.id.yes_remove_addr).performClick();
        TestSupport.waitFor(() -> emptied.addressRecycler.getAdapter().getItemCount() == 0);
        emptied.onBackPressed();
        returnTo(s2, emptied);
        click(s2, R.id.submit_section);
        TestSupport.waitFor(() -> alertMessage().equals("Valitse toimitusosoite"));
        assertEquals("Valitse toimitusosoite", alertMessage());
        // After the refusal no next screen is started.
        assertNull(shadowOf(s2).getNextStartedActivity());
    }

    /** Surathesab2's address row: the user's list, once loaded. */
    private static Manage_addresses_activity addressList(Surathesab2 s2) {
        // Opens the address list from Surathesab2's address row and waits until its adapter is
        // set, meaning the addresses have loaded.
        click(s2, R.id.address_selection);
        Manage_addresses_activity manage = next(s2, Manage_addresses_activity.class);
        TestSupport.waitFor(() -> manage.addressRecycler.getAdapter() != null);
        return manage;
    }

    /** The list, closed by a choice or by back, hands its result to Surathesab2. */
    private static void returnTo(Surathesab2 s2, Manage_addresses_activity manage) {
        // Works for both ways of leaving, a choice or back: whatever result code and intent the
        // list set are delivered to Surathesab2.
        assertTrue(manage.isFinishing());
        shadowOf(s2).receiveResult(new Intent(s2, Manage_addresses_activity.class), shadowOf(manage).getResultCode(),
                shadowOf(manage).getResultIntent());
    }
}
