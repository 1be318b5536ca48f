/*
 * Robolectric tests of the launcher screen. The first checks that the launcher intent resolves to
 * MainActivity and that the shops, menu, sizes and about rows parsed from the stub server carry
 * the expected values. The second drives the share menu's link and file actions. The third stops
 * the server to show the connection error and the reload that the order row then triggers. Every
 * test starts the stub server first, and the last one restarts it in a finally block.
 */
package fi.callevel.justeatbest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.booking.Booking;
import app.booking.ProductBundle;
import app.food.ExamDetails;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.sefaresh3.Sefaresh_activity3;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsMainMenuAndLoadsRestaurantData() {
        TestSupport.startServer();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "+358401110001", "pw", "Maija");
        // The launcher intent is limited to the app's package, so the package manager resolves it
        // from the manifest alone.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("fi.callevel.friednfresh");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        RecyclerView list = activity.findViewById(R.id.main_list);
        // The main list has five rows from the start, before any data arrives.
        assertEquals(5, list.getAdapter().getItemCount());
        // Restaurant data loads asynchronously; the menu stays empty until it lands.
        TestSupport.waitFor(() -> activity.menu.size() > 0);

        ExamDetails centre = activity.shops.get(0);
        assertEquals(5, centre.getShopId());
        assertTrue(centre.isEnabled() && centre.isReady());
        // Delivery and payment flags are ints compared with 1 and 0, not booleans.
        assertEquals(1, centre.isDeliveryEnabled());
        assertEquals(1, centre.isStripeEnabled());
        assertEquals(0, centre.isBamboraEnabled());
        // A delta of 0 requires the exact double.
        assertEquals(10.0, centre.getMinPrice(), 0);
        ExamDetails tampere = activity.shops.get(1);
        assertFalse(tampere.isEnabled());
        assertEquals(0, tampere.isDeliveryEnabled());
        assertEquals(1, tampere.isBamboraEnabled());

        // Pizzat: header, promo, then Margherita with two sizes and its two option groups.
        assertTrue(activity.menu.get(0).isCategoryRow());
        // Row 0 is the category header and row 1 the promo, so the first food's header is at index
        // 2.
        assertTrue(activity.menu.get(1).getPromo());
        Booking margherita = activity.menu.get(2).getHeader();
        assertEquals("Margherita", margherita.getName());
        assertTrue(margherita.isSized());
        // Index 1 is the second size, Perhe, as sizeNames confirms, priced at 15.0.
        assertEquals(15.0, margherita.getPriceEntries().get(1).getPrice(), 0);
        assertEquals("Perhe", activity.sizeNames.get(1).getName());
        ProductBundle toppings = margherita.getBundles().get(0);
        assertEquals(3, toppings.getItems().size());
        // The first topping's second price entry, for the second size, is 2.5.
        assertEquals(2.5, toppings.getItems().get(0).getEntries().get(1).getPrice(), 0);
        ProductBundle fillings = margherita.getBundles().get(1);
        // The fillings group has two default items and four hidden ones. priceOf(1) gives 1.0.
        assertEquals(2, fillings.getDefaultItems().size());
        assertEquals(4, fillings.getHiddenItems().size());
        assertEquals(1.0, fillings.priceOf(1), 0);
        // The next row's food carries a discount of 10.
        assertEquals(10, activity.menu.get(3).getHeader().getDiscount());

        assertEquals("fi", activity.phoneDefault);
        // 1 + 2 × 8 + 1 = 18 rows.
        assertEquals(1 + 2 * 8 + 1, activity.aboutRows.size());
    }

    @Test
    public void optionsMenuSharesTheAppAsLinkAndAsFile() throws Exception {
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        ShadowLooper.idleMainLooper();
        // The share menu item shows a dialog fragment tagged "share", available once the looper
        // has idled.
        View dialog = activity.getFragmentManager().findFragmentByTag("share").getView();

        dialog.findViewById(R.id.action_link).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, link.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT; its EXTRA_TEXT is the store link
        // built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=fi.callevel.friednfresh",
                link.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        dialog.findViewById(R.id.action_file).performClick();
        Intent file = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The file action shares the package archive by MIME type.
        assertEquals("application/vnd.android.package-archive", file.getType());
        Uri uri = file.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream shared = activity.getContentResolver().openInputStream(uri)) {
            // The content URI must yield exactly the bytes of the installed APK at sourceDir.
            assertArrayEquals(Files.readAllBytes(Paths.get(activity.getApplicationInfo().sourceDir)), shared.readAllBytes());
        }
    }

    @Test
    public void failedLoadShowsConnectionError() {
        TestSupport.startServer();
        // The server is started, then stopped, so the load at setup fails.
        StubServer.stop();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Once the failed load ends, the progress dialog closes and the error alert is the
            // latest dialog.
            TestSupport.waitFor(() -> !activity.progressDialog.isShowing());
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            TextView message = alert.findViewById(android.R.id.message);
            assertEquals(activity.getString(R.string.connection_error_try_later), message.getText().toString());
            assertTrue(activity.shops.isEmpty());

            // The order row opens no order screen without the data: it loads the data again, and once that is
            // there, the next tap opens the order screen.
            TestSupport.startServer();
            View orderRow = Screens.row(activity.findViewById(R.id.main_list), 0);
            orderRow.performClick();
            // With no shops loaded, the tap starts nothing and triggers a reload instead.
            assertNull(shadowOf(activity).getNextStartedActivity());
            TestSupport.waitFor(() -> !activity.shops.isEmpty());
            orderRow.performClick();
            assertEquals(Sefaresh_activity3.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restarts the server even when an assertion fails, so the next tests do not find it
            // stopped.
            TestSupport.startServer();
        }
    }
}
