/*
 * Robolectric tests of the order history screen against the stub server. Orders are seeded through
 * Feeds for a signed-in user, and the history activity is built from the section intent. Because
 * pages arrive asynchronously, each test waits on the activity's orders list before asserting. The
 * first test follows paging, the end-of-list flag and back. The second opens one order's details
 * screen from its row and checks each field and line.
 */
package fi.callevel.justeatbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import fi.callevel.friednfresh.R;
import stubserver.Feeds;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void historyListsTheUsersOrdersPageByPage() throws Exception {
        // signIn returns the user id that Feeds.addOrder needs to attach orders to this account.
        int user = TestSupport.signIn(RuntimeEnvironment.getApplication(), "+358401110001", "salasana1", "Maija");
        // Another user's order, placed on another phone.
        int other = new JSONObject(TestSupport.post("https://shop.example/stub/user",
                Map.of("mobile", "+358401110002", "password", "salasana2", "name", "Ville"))).getInt("user_id");
        // This order belongs to the other user and must never appear; the final count of 7 shows
        // it was left out.
        Feeds.addOrder(other, 9.0, 0, 0, "", "", "", Arrays.asList(Feeds.line("Margherita", "Normaali", 9.0, 1)));
        int first = 0;
        // Seven orders, where order i holds i colas and has a total of 3.0 × i, so the newest (i =
        // 7) totals 21.0.
        for (int i = 1; i <= 7; i++) {
            Map<String, Object> order = Feeds.addOrder(user, 3.0 * i, 0, 0, "", "", "",
                    Arrays.asList(Feeds.line("Cola 0,5 l", null, 3.0, i)));
            // Only the first order's tracking number is kept. The assertions expect the later ones
            // to follow it one by one, so the seventh is first + 6.
            first = i == 1 ? (int) order.get("rahgiri") : first;
        }

        Intent intent = Screens.openSection("historySection");
        History_activity history = Robolectric.buildActivity(History_activity.class, intent).setup().get();
        // Polls until the first page has landed; a page holds five orders.
        TestSupport.waitFor(() -> history.orders.size() == 5);
        assertEquals(5, history.orders.size());
        View newest = Screens.row(history.recyclerView, 0);
        // The list is newest first, so row 0 is the seventh order, numbered first + 6.
        assertEquals(String.valueOf(first + 6), Screens.text(newest, R.id.rahgiri));
        // 3.0 × 7 = 21.0, shown with a decimal comma and the euro sign.
        assertEquals("21,00 €", Screens.text(newest, R.id.price));

        // Scrolling to the end of the first page loads the second.
        Screens.row(history.recyclerView, 4);
        // Laying out row 4 asks for the next page, which holds the two remaining orders: 5 + 2 =
        // 7.
        TestSupport.waitFor(() -> history.orders.size() == 7);
        // The oldest order comes last and carries the first tracking number.
        assertEquals(first, history.orders.get(6).getTrackingNumber());
        // The user's own orders only; the empty page after them ends the list.
        Screens.row(history.recyclerView, 6);
        // A third request returns an empty page, which sets allLoaded.
        TestSupport.waitFor(() -> history.allLoaded);
        assertTrue(history.allLoaded);
        // Still 7, so the empty page added nothing and the other user's order was never listed.
        assertEquals(7, history.orders.size());
        // Opened from the main menu, back just closes the screen.
        history.onBackPressed();
        assertTrue(history.isFinishing());
    }

    @Test
    public void detailsShowOneOrder() {
        int user = TestSupport.signIn(RuntimeEnvironment.getApplication(), "+358401110003", "salasana3", "Maija");
        // One order with a total of 24.5 and two lines: a Perhe Margherita at 17.5 with the Kinkku
        // option at 2.5, and two colas at 3.0.
        Map<String, Object> order = Feeds.addOrder(user, 24.5, 1, 0, "Mannerheimintie 1, Helsinki", "Ovikoodi 1234",
                "PIZZA15", Arrays.asList(Feeds.line("Margherita", "Perhe", 17.5, 1, "Kinkku", 2.5),
                        Feeds.line("Cola 0,5 l", null, 3.0, 2)));

        History_activity history = Robolectric.buildActivity(History_activity.class,
                Screens.openSection("historySection")).setup().get();
        TestSupport.waitFor(() -> history.orders.size() == 1);
        // The details button starts the details activity. The shadow records that intent, so the
        // next line can build the activity from it.
        Screens.row(history.recyclerView, 0).findViewById(R.id.show_details).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        History_details_activity details = Robolectric.buildActivity(History_details_activity.class, intent).setup().get();

        // The tracking number is compared as text, the way the screen shows it.
        assertEquals(String.valueOf(order.get("rahgiri")), Screens.text(details.findViewById(android.R.id.content), R.id.rahgiri));
        // The date is shown exactly as the stub stored it.
        assertEquals(order.get("date"), ((android.widget.TextView) details.findViewById(R.id.tarikh)).getText().toString());
        assertTrue(Screens.shows(details, "24,50 €"));
        assertTrue(Screens.shows(details, "Kotiinkuljetus"));
        assertTrue(Screens.shows(details, "Mannerheimintie 1, Helsinki"));
        assertTrue(Screens.shows(details, "Käteinen"));
        assertTrue(Screens.shows(details, "Uusi tilaus"));
        assertTrue(Screens.shows(details, "Kyllä"));
        assertTrue(Screens.shows(details, "Ovikoodi 1234"));

        ListView lines = details.findViewById(R.id.history_detail_listview);
        assertEquals(2, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        // Size and option names follow the food name in parentheses, with this exact spacing and
        // comma placement.
        assertEquals("Margherita( Perhe ,Kinkku )", Screens.text(line, R.id.factor_pizza_name));
        assertEquals("17,50 €", Screens.text(line, R.id.factor_pizza_price));
        line = lines.getAdapter().getView(1, null, lines);
        assertEquals("Cola 0,5 l", Screens.text(line, R.id.factor_pizza_name));
        // The cola line shows its quantity of 2.
        assertEquals("2", Screens.text(line, R.id.factor_pizza_number));

        // Opened from the history, back returns to it.
        details.onBackPressed();
        assertTrue(details.isFinishing());
        // Only the details screen closes; the history underneath stays open.
        assertFalse(history.isFinishing());
    }
}
