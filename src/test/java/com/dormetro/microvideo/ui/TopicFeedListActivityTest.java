/*
 * Opens the topic feed screen for a topic parsed from JSON and checks its two pages against the
 * API replacement. Page 0 and page 1 each list the topic's feeds behind a header row that leaves
 * room for the carousel above the lists, and page 1 puts the highest play count first. The
 * carousel moves up as the shown list is dragged, and on a page switch it takes the position of
 * the list now shown. The server is started once for the class, and waitFor comes from
 * DiscoverTest.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dormetro.microcamera.CameraActivity;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.RowType;
import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.discover.TopicFeedFragment;
import com.dormetro.microvideo.ui.view.CarouselContainer;
import com.dormetro.microvideo.ui.view.NavigationBar;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.api.ApiServer;

import static com.dormetro.microvideo.ui.discover.DiscoverTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicFeedListActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    private static TopicFeedListActivity open(String topicJson) {
        // Gson maps the JSON fields straight onto the Topic, so a test can state its topic in one
        // line.
        DiscoverTopicList.Topic topic = new Gson().fromJson(topicJson, DiscoverTopicList.Topic.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicFeedListActivity.class);
        intent.putExtra("topic", topic);
        return Robolectric.buildActivity(TopicFeedListActivity.class, intent).setup().get();
    }

    private static ListAdapter rows(TopicFeedListActivity activity, int page) {
        // Fragments added by a FragmentPagerAdapter carry the tag "android:switcher:<pager
        // id>:<position>", so this finds page 0 or 1 without a handle on the adapter.
        TopicFeedFragment fragment = (TopicFeedFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.homeViewpager + ":" + page);
        ListAdapter adapter = fragment.getListView().getAdapter();
        // A ListView with header views wraps its adapter in HeaderViewListAdapter. Unwrapping
        // gives the feed rows themselves, so the counts and positions below leave out list
        // headers.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void aTopicShowsItsNewestAndHotFeedsAndItsCameraRecordsIntoIt() throws Exception {
        final TopicFeedListActivity activity = open(
                "{\"topicid\":\"1\",\"topic\":\"Street food\",\"image\":\"http://api.example/files/img/topic1.png\"}");
        // The screen's title is the topic name inside # signs.
        assertEquals("#Street food#", activity.getTitle().toString());
        // Topic 1 has 7 feeds; each page starts with the row that makes room for the carousel.
        waitFor(() -> rows(activity, 0).getCount() == 8 && rows(activity, 1).getCount() == 8);
        // Row 0 of each page is the spacer: a null item with the HEADER_ROW view type.
        for (int page = 0; page < 2; page++) {
            assertNull(rows(activity, page).getItem(0));
            assertEquals(RowType.HEADER_ROW.ordinal(), rows(activity, page).getItemViewType(0));
        }
        // Row 1 of the hot page must have a play count at least as high as each of rows 2 to 7.
        FeedList.Feed hottest = (FeedList.Feed) rows(activity, 1).getItem(1);
        for (int i = 2; i < 8; i++) {
            assertTrue(hottest.getPlay_count() >= ((FeedList.Feed) rows(activity, 1).getItem(i)).getPlay_count());
        }

        ((NavigationBar) activity.findViewById(R.id.navigation_bar)).getRightView().performClick();
        // The right button opens the camera and stores the topic as the current one, with topic id
        // 1 here.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("1", AppConfig.currentTopic.getTopicid());
    }

    @Test
    public void theCarouselFollowsTheShownPagesList() throws Exception {
        final TopicFeedListActivity activity = open(
                "{\"topicid\":\"1\",\"topic\":\"Street food\",\"image\":\"http://api.example/files/img/topic1.png\"}");
        waitFor(() -> rows(activity, 0).getCount() == 8);
        // One more idle lets layout finish, so the carousel's allowed scroll length is measured on
        // laid-out views.
        ShadowLooper.idleMainLooper();
        CarouselContainer carousel = (CarouselContainer) activity.findViewById(R.id.carousel);
        // A positive length means the carousel can move up at all.
        int allowed = carousel.getAllowedVerticalScrollLength();
        assertTrue(allowed > 0);

        ListView newest = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.homeViewpager + ":0").getView()
                .findViewById(R.id.listview);
        // The feeds start right under the carousel.
        assertEquals(carousel.getHeight(), newest.getChildAt(0).getBottom());
        long t = SystemClock.uptimeMillis();
        // A finger put down at y 400 moves up in ten 20 px steps to y 200, each 20 ms after the
        // last, dragging the list 200 px. The carousel must follow with a negative translation no
        // further than the allowed length.
        newest.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 200; y -= 20) {
            newest.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        float moved = ViewHelper.getTranslationY(carousel);
        assertTrue(moved < 0 && moved >= -allowed);

        // The hot page's list is still at its top: showing it brings the header back, and
        // showing the newest page again moves it to where that list left it.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.homeViewpager);
        pager.setCurrentItem(1);
        // Half a second of idling lets the page change and the carousel's movement finish before
        // its position is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The half-pixel tolerance absorbs rounding in the translation.
        assertEquals(0f, ViewHelper.getTranslationY(carousel), 0.5f);
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Back on page 0, the carousel must return to the offset the drag left it at.
        assertEquals(moved, ViewHelper.getTranslationY(carousel), 0.5f);
    }
}
