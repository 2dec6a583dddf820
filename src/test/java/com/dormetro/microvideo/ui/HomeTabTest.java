/*
 * Robolectric tests for the home tab: the Featured list with its topic banner, the Newest list,
 * refreshing, paging and switching between them. Before each test the user signs in and the
 * new-feed counters and start-up flags are reset. cachePage seeds the local feed cache under a
 * list key, "0" for Featured and "1" for Newest, as the tests use them. tip, footer and
 * scrollToEnd are static helpers that read a list's status texts and scroll to its end. Server
 * results are awaited by polling with SignedIn.waitFor, and thread ends are checked by joining
 * with a time limit.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.http.LocalDataManager;
import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.ui.discover.FeaturedFragment;
import com.dormetro.microvideo.ui.discover.NewFeedFragment;
import com.dormetro.microvideo.widget.XListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.dormetro.microvideo.ui.MainActivityTest.click;
import static com.dormetro.microvideo.ui.MainActivityTest.homeList;
import static com.dormetro.microvideo.ui.MainActivityTest.launch;
import static com.dormetro.microvideo.ui.MainActivityTest.refreshing;
import static com.dormetro.microvideo.ui.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the Featured list with its topic banner, and the Newest list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /** Ends the banner's scroll thread, which would run on after the test. */
    @After
    public void endBanner() {
        AppConfig.bannerScrollThread.set(null);
    }

    /**
     * The local feed cache, seeded by cachePage and read back to check what a refresh saved.
     */
    private LocalDataManager cache;

    @Before
    public void signIn() throws Exception {
        SignedIn.signIn("sina");
        cache = LocalDataManager.getInstance(RuntimeEnvironment.getApplication());
        AppConfig.newFeaturedCount = 0;
        AppConfig.newNewsCount = 0;
        // Every test starts with no pending featured refresh, no first-run state and the topic
        // header open.
        MicroVideoApplication.featuredNeedsRefresh = false;
        MicroVideoApplication.firstRunFlag = false;
        MicroVideoApplication.topicHeaderClosed = false;
    }

    /** Stores a page of feeds (JSON) as the list of the key last showed it. */
    void cachePage(String key, String feeds) {
        // A feed array such as [{...}] is wrapped as {"data":{"feed":[...]}}, the shape that
        // FeedList parses.
        List<FeedList.Feed> page = new Gson().fromJson("{\"data\":{\"feed\":" + feeds + "}}", FeedList.class)
                .getData().getFeed();
        // Clearing first makes the page replace the cached list rather than add to it.
        cache.clearFeeds(key);
        cache.saveFeeds(page, key);
    }

    static String tip(BaseListFragment list) {
        return ((TextView) list.getView().findViewById(R.id.base_tip)).getText().toString();
    }

    static String footer(BaseListFragment list) {
        return ((TextView) list.getListView().findViewById(R.id.xlistview_footer_hint_textview)).getText().toString();
    }

    /** Scrolls the list down to its end, as a user does to see more. */
    static void scrollToEnd(XListView view) {
        // Selects the second-to-last position, then scrolls a full list height further so the end
        // of the list comes into view.
        view.setSelection(view.getCount() - 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        view.scrollListBy(view.getHeight());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void featuredShowsTheCacheThenRefreshesAndPagesToTheEnd() throws Exception {
        // One cached feed under "0", so the Featured list shows one row before any network reply.
        cachePage("0", "[{\"feedid\":\"900\",\"title\":\"kept\",\"author\":{\"username\":\"zed\"}}]");
        // A marker older than every feed: the refresh tells that all featured feeds are new.
        MicroVideoApplication.instance.getSettings().notifyPrevF.set("1");
        final MainActivity main = launch();
        final FeaturedFragment list = (FeaturedFragment) homeList(main);
        assertEquals(1, rows(list));

        list.getListView().startRefresh();
        // Waits for a full page of 20 rows and the end of the refresh.
        SignedIn.waitFor(() -> rows(list) == 20 && !refreshing(list));
        String marker = MicroVideoApplication.instance.getSettings().notifyPrevF.get();
        // The refresh replaced the marker with a newer value.
        assertNotEquals("1", marker);
        // The refreshed page is also written to the cache under "0".
        SignedIn.waitFor(() -> cache.loadFeeds("0").size() == 20);

        scrollToEnd(list.getListView());
        SignedIn.waitFor(() -> rows(list) > 20);
        int featured = rows(list);
        // The second page held fewer than 20 feeds, so the footer reports the last one.
        assertTrue(featured < 40);
        assertEquals(main.getString(R.string.is_the_last_one), footer(list));
        // The tip shows the total row count between its prefix and suffix texts.
        assertEquals(main.getString(R.string.there_are_dynamic) + featured + main.getString(R.string.dynamic_count_suffix),
                tip(list));
        // No page is asked for once the last one came.
        scrollToEnd(list.getListView());
        ShadowLooper.idleMainLooper();
        assertEquals(featured, rows(list));

        // A second refresh finds no newer feed: the tip says so, the list is cut back to one page
        // of 20 and the marker stays the same.
        list.getListView().startRefresh();
        SignedIn.waitFor(() -> main.getString(R.string.the_latest_app_updates).equals(tip(list)));
        assertEquals(20, rows(list));
        assertEquals(marker, MicroVideoApplication.instance.getSettings().notifyPrevF.get());
    }

    @Test
    public void newestShowsItsOwnCacheAndRefreshes() throws Exception {
        // Two cached feeds under "1", so the Newest list shows two rows at once.
        cachePage("1", "[{\"feedid\":\"901\",\"author\":{}},{\"feedid\":\"902\",\"author\":{}}]");
        final MainActivity main = launch();
        // The banner's scroll thread is captured so its end can be checked after leaving Featured.
        SignedIn.waitFor(() -> AppConfig.bannerScrollThread.get() != null);
        Thread scroll = AppConfig.bannerScrollThread.get();
        main.findViewById(R.id.newRadio).performClick();
        ShadowLooper.idleMainLooper();
        final BaseListFragment list = homeList(main);
        assertTrue(list instanceof NewFeedFragment);
        assertEquals(2, rows(list));
        // The Featured list is gone, and its banner's scroll thread ends with it.
        scroll.join(4000);
        assertFalse(scroll.isAlive());

        // The right button of the title bar refreshes the list that shows; a failed refresh ends
        // the list's request, so the next one goes out.
        try (Unreachable down = new Unreachable("/feed/news/")) {
            main.findViewById(R.id.title_tv_right).performClick();
            // While the path is unreachable, the wait needs exactly one attempt on it and the
            // refresh to have ended.
            SignedIn.waitFor(() -> down.attempts.get() == 1 && !refreshing(list));
        }
        // The failed refresh leaves the two cached rows in place.
        assertEquals(2, rows(list));
        main.findViewById(R.id.title_tv_right).performClick();
        SignedIn.waitFor(() -> rows(list) == 20 && main.getString(R.string.no_new_feed).equals(tip(list)));
        // The tip hides itself, and the thread that hides it ends.
        SignedIn.waitFor(() -> list.getView().findViewById(R.id.base_tip).getVisibility() == View.GONE);
        // Scans every live thread for one whose class name ends in HideTextThread and joins each
        // one with a three-second limit.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("HideTextThread")) {
                thread.join(3000);
                assertFalse(thread.isAlive());
            }
        }
        SignedIn.waitFor(() -> cache.loadFeeds("1").size() == 20);

        // Tapping the home tab again with new featured feeds goes back to Featured and refreshes it.
        AppConfig.newFeaturedCount = 2;
        click(main, 0);
        final BaseListFragment featured = homeList(main);
        assertTrue(featured instanceof FeaturedFragment);
        // The Featured fragment sits in the details container.
        assertEquals(R.id.details, featured.getId());
        assertTrue(((RadioButton) main.findViewById(R.id.featureRadio)).isChecked());
        SignedIn.waitFor(() -> rows(featured) == 20 && !refreshing(featured));
        // A new banner scroll thread starts with the new Featured list.
        SignedIn.waitFor(() -> AppConfig.bannerScrollThread.get() != null && AppConfig.bannerScrollThread.get().isAlive());
    }

    @Test
    public void aBannerPageOpensItsTopicAndAClosedBannerStaysClosed() throws Exception {
        final MainActivity main = launch();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.banner);
        // Waits until the banner has an adapter and at least one page view.
        SignedIn.waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertEquals(4, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicFeedListActivity.class.getName(), topic.getComponent().getClassName());
        DiscoverTopicList.Topic shown = (DiscoverTopicList.Topic) topic.getSerializableExtra("topic");
        // The topic in the started intent has an id from 1 to 4.
        assertTrue(shown.getTopicid().matches("[1-4]"));

        FeaturedFragment list = (FeaturedFragment) homeList(main);
        int headers = list.getListView().getHeaderViewsCount();
        // Closing the banner removes exactly one header view from the list.
        main.findViewById(R.id.close).performClick();
        assertEquals(headers - 1, list.getListView().getHeaderViewsCount());
        // Switching to tab 1 and back gives a new Featured fragment, and it is still built without
        // the banner header.
        click(main, 1);
        click(main, 0);
        assertTrue(homeList(main) instanceof FeaturedFragment);
        assertFalse(homeList(main) == list);
        assertEquals(headers - 1, homeList(main).getListView().getHeaderViewsCount());
    }
}
