package fi.callevel.justeatbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fi.callevel.friednfresh.R;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void newsPagesRefreshesAndOpensLinks() {
        News_activity news = Robolectric.buildActivity(News_activity.class, Screens.openSection("newsSection"))
                .setup().get();
        TestSupport.waitFor(() -> news.newsItems.size() == 5);
        assertEquals(5, news.newsItems.size());
        View newest = Screens.row(news.recyclerView, 0);
        assertEquals("Lounaslista päivitetty", Screens.text(newest, R.id.news_title));
        assertEquals(View.GONE, newest.findViewById(R.id.news_coupon_section).getVisibility());
        assertEquals("TIISTAI10", Screens.text(Screens.row(news.recyclerView, 1), R.id.news_couponcode));

        // The end of the first page loads the second, shorter one, which ends the feed.
        Screens.row(news.recyclerView, 4);
        TestSupport.waitFor(() -> news.newsItems.size() == 7);
        assertEquals("Tervetuloa!", news.newsItems.get(6).getAuthor());
        assertTrue(news.reachedEnd);

        // Pull to refresh starts again from the newest, on the queue the pages used: no new network threads.
        long dispatchers = dispatchers();
        news.onRefresh();
        TestSupport.waitFor(() -> news.newsItems.size() == 5 && !news.loading);
        assertEquals(5, news.newsItems.size());
        assertEquals(dispatchers, dispatchers());

        // A plain item opens nothing; a link item opens its address.
        Screens.row(news.recyclerView, 0).performClick();
        assertNull(shadowOf(news).getNextStartedActivity());
        Screens.row(news.recyclerView, 2).performClick();
        Intent link = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://restaurant.example/uutiset", link.getDataString());
        // The rows laid out asked for the next page: its reply lands here, not in the next test's screens.
        TestSupport.waitFor(() -> !news.loading);
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
