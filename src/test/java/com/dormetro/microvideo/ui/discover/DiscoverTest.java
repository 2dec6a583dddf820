/*
 * Drives the discover screen and its three sub-tab pages against the local API server. It checks
 * which page each tab shows, how topics fill three columns and open their feeds, and how the
 * active-user grid reacts to pulls and taps. It also checks that following a recommended user
 * shows on the server's timeline. Replies arrive off the main thread, so every wait goes through
 * waitFor, which sleeps and drains the main looper until a condition holds. signIn binds a fresh
 * user each time, so follow state is not shared between tests.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BindUserResult;
import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.MainActivity;
import com.dormetro.microvideo.ui.MyHomeActivity;
import com.dormetro.microvideo.ui.TopicFeedListActivity;
import com.dormetro.microvideo.widget.PullToRefreshView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @BeforeClass
    public static void startServer() {
        // Runs before any test in the class, so every request below has a server to answer it.
        ApiServer.ensureStarted();
    }

    /** Runs the main looper while the API replacement answers, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop runs up to 200 rounds of 25 ms, about five seconds. Each round sleeps first so
        // the reply thread can deliver, then idles the main looper so posted callbacks run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so a timeout fails here with a
        // message instead of letting the test carry on.
        assertTrue("timed out", condition.call());
    }

    /** Sends one request through the app's RequestManager and returns its reply. */
    static Object request(String url, AjaxParams params, Class<?> type) throws Exception {
        // A one-slot array lets the anonymous callback hand back its value. Success and error both
        // fill it, so on failure the caller gets a Throwable instead of data.
        final Object[] reply = new Object[1];
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).request("post", url, params, new DataCallback() {
            public void loadDataSuccess(Object data) {
                reply[0] = data;
            }

            public void loadDataError(Throwable error) {
                reply[0] = error;
            }
        }, type);
        // A success that delivers null leaves the slot empty, so that case ends in a timeout.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Signs in as a new user of its own, who follows nobody, and stores it as the app's user. */
    public static void signIn() throws Exception {
        AjaxParams bind = new AjaxParams();
        bind.put("platform", "sina");
        bind.put("token", "t");
        // nanoTime makes the account unique per call, so each sign-in binds a new user who follows
        // nobody.
        bind.put("account", "discover-" + System.nanoTime());
        BindUserResult bound = (BindUserResult) request("https://api.videoapp.example/user/binding/", bind,
                BindUserResult.class);
        // The sign-in stops here if the server answers with any other code.
        assertEquals("E00000000", bound.getCode());
        User user = new User();
        user.setId(bound.getData().getInfo().getUserid());
        user.setUserName(bound.getData().getInfo().getUsername());
        // Storing the user in the app's settings is what makes it the signed-in user for the
        // screens and requests that follow.
        MicroVideoApplication.instance.getSettings().persistUser(user);
    }

    private static DiscoverFragment showDiscover() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverFragment discover = new DiscoverFragment();
        // The fragment is hosted in a bare activity's content view. executePendingTransactions
        // applies the add at once, and idling the looper runs whatever the fragment posted while
        // starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return discover;
    }

    /** The one sub-tab page that is added and not hidden. */
    private static Fragment shown(DiscoverFragment discover) throws Exception {
        Fragment shown = null;
        // These names must match DiscoverFragment's private fields, which are read by reflection,
        // so renaming a field breaks this helper.
        for (String name : new String[]{"topicFragment", "activeRankFragment", "recommendFragment"}) {
            Fragment f = page(discover, name);
            // Each of the three fields must be set, since a null page throws here. A second
            // visible page fails the assertion, so the helper also checks that a tab hides the
            // page it leaves.
            if (f.isAdded() && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static Fragment page(DiscoverFragment discover, String name) throws Exception {
        java.lang.reflect.Field field = DiscoverFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Fragment) field.get(discover);
    }

    private static void switchTo(DiscoverFragment discover, int tab) {
        // Checking the button fires the radio group's change listener. The transaction it commits
        // is applied here and the looper is drained, so shown() sees the result.
        discover.getTabGroup().check(tab);
        discover.getActivity().getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void subTabsShowTopicsActiveUsersAndRecommendations() throws Exception {
        DiscoverFragment discover = showDiscover();
        assertTrue(shown(discover) instanceof TopicListFragment);
        switchTo(discover, R.id.tab_topic_rank);
        // The test pins this mapping: tab_topic_rank shows ActiveRankFragment.
        assertTrue(shown(discover) instanceof ActiveRankFragment);
        switchTo(discover, R.id.tab_recommend_rank);
        assertTrue(shown(discover) instanceof RecommendUserFragment);
        switchTo(discover, R.id.tab_topic);
        assertTrue(shown(discover) instanceof TopicListFragment);
    }

    @Test
    public void findMoreOnAnEmptyTimelineLandsOnRecommendedUsers() throws Exception {
        // A new user's timeline is empty, which is what makes the noData view appear.
        signIn();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab button 1 is the one whose empty state offers the find-more button.
        main.getTabButtons()[1].performClick();
        waitFor(() -> main.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.bt_findmore).performClick();
        ShadowLooper.idleMainLooper();
        // The discover fragment is found by the tag equal to the main_tab_four string, so
        // find-more must have switched the main screen to it.
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.main_tab_four));
        assertEquals(R.id.tab_recommend_rank, discover.getTabGroup().getCheckedRadioButtonId());
        assertTrue(shown(discover) instanceof RecommendUserFragment);
    }

    @Test
    public void topicsFillTheirThreeColumnsAndATapOpensTheTopicsFeeds() throws Exception {
        DiscoverFragment discover = showDiscover();
        final View page = shown(discover).getView();
        final LinearLayout first = (LinearLayout) page.findViewById(R.id.first_column);
        waitFor(() -> first.getChildCount() > 0);
        // The server ranks topics by their feeds: 1 first, then 3 and 2 with images, then 4 as text.
        assertEquals(1, first.getChildCount());
        assertEquals("#Street food#", ((TextView) first.findViewById(R.id.topic_desc)).getText().toString());
        LinearLayout second = (LinearLayout) page.findViewById(R.id.second_column);
        assertEquals(1, second.getChildCount());
        assertEquals("#Sports#", ((TextView) second.findViewById(R.id.topic_desc1)).getText().toString());
        LinearLayout third = (LinearLayout) page.findViewById(R.id.third_column);
        assertEquals(1, third.getChildCount());
        TextView text = (TextView) third.findViewById(R.id.text_topic_desc1);
        assertEquals("#Travel#", text.getText().toString());

        first.findViewById(R.id.topic_image).performClick();
        // getNextStartedActivity consumes the recorded intent, so the later call sees only the
        // intent from the text tap.
        Intent intent = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals(TopicFeedListActivity.class.getName(), intent.getComponent().getClassName());
        DiscoverTopicList.Topic topic = (DiscoverTopicList.Topic) intent.getSerializableExtra("topic");
        assertEquals("1", topic.getTopicid());

        // A text topic travels without its image, so its feeds get the screen without one.
        text.performClick();
        topic = (DiscoverTopicList.Topic) shadowOf(discover.getActivity()).getNextStartedActivity()
                .getSerializableExtra("topic");
        assertEquals("4", topic.getTopicid());
        assertEquals("", topic.getImage());
    }

    /**
     * Sends one gesture at x 100: down, two moves and up, 10 ms apart. The first move covers a
     * tenth of the way, so 100 to 500 passes 140, and 500 to 100 passes 460.
     */
    private static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {fromY, fromY + (toY - fromY) / 10, toY};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    @Test
    public void activeUsersPullUpReloadsAndATapOpensTheUsersHome() throws Exception {
        DiscoverFragment discover = showDiscover();
        switchTo(discover, R.id.tab_topic_rank);
        View page = shown(discover).getView();
        final GridView grid = (GridView) page.findViewById(R.id.pull_refresh_grid);
        waitFor(() -> grid.getCount() > 0 && grid.getChildCount() > 0);
        int users = grid.getCount();
        final PullToRefreshView pull = (PullToRefreshView) page.findViewById(R.id.pull_refresh_view);

        // A pull down only ends at once; a pull up (at the grid's end) past the footer stays open
        // until the list has come again, a shorter one closes.
        drag(pull, 100, 500);
        // The test expects a pull down to leave no scroll offset once the gesture ends.
        assertEquals(0, pull.getScrollY());
        // Selecting the last user puts the grid at its end, the only place where a pull up loads
        // more.
        grid.setSelection(users - 1);
        ShadowLooper.idleMainLooper();
        // This 40 px lift stays short of the footer, so the offset is back at 0 on release.
        drag(pull, 500, 460);
        assertEquals(0, pull.getScrollY());
        drag(pull, 500, 100);
        // The 400 px pull passes the footer, so just after release the view is still scrolled.
        // waitFor then waits for the reload to close it.
        assertTrue(pull.getScrollY() > 0);
        waitFor(() -> pull.getScrollY() == 0);
        // The test expects the reload to leave the user count unchanged.
        assertEquals(users, grid.getCount());

        // Tapping the first cell opens that user's home with a userid extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("userid"));
    }

    /**
     * Finds the on-screen row for a user. Child i sits at adapter position firstVisible + i, and
     * rows without a user_action view or with a null item are skipped. It returns null until that
     * row is laid out, which is why the test waits on it.
     */
    private static View cardOf(ListView list, String userid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.user_action);
            if (card != null && list.getItemAtPosition(list.getFirstVisiblePosition() + i) != null
                    && userid.equals(((com.dormetro.microvideo.types.ActiveUserList.User) list
                    .getItemAtPosition(list.getFirstVisiblePosition() + i)).getUserid())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Asks the server for a timeline page of up to 100 feeds and reports whether any feed is by
     * the user. This checks server state, not the screen.
     */
    private static boolean timelineHas(String userid) throws Exception {
        AjaxParams page = new AjaxParams();
        page.put("count", "100");
        page.put("next", "0");
        FeedList timeline = (FeedList) request("http://api.feeds.example/feed/timeline/", page, FeedList.class);
        for (FeedList.Feed feed : timeline.getData().getFeed()) {
            if (userid.equals(feed.getUserid())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void followingARecommendedUserReachesTheServerAndTheTimeline() throws Exception {
        // A fresh user follows nobody, so the chosen user starts out absent from the timeline.
        signIn();
        DiscoverFragment discover = showDiscover();
        switchTo(discover, R.id.tab_recommend_rank);
        final RecommendUserFragment recommend = (RecommendUserFragment) shown(discover);
        final ListView list = recommend.getListView();
        // The test waits for more than two items, then takes the first position whose item is not
        // null.
        waitFor(() -> list.getCount() > 2);
        String userid = null;
        for (int i = 0; i < list.getCount() && userid == null; i++) {
            if (list.getItemAtPosition(i) != null) {
                userid = ((com.dormetro.microvideo.types.ActiveUserList.User) list.getItemAtPosition(i)).getUserid();
            }
        }
        // The lambda needs an effectively final copy, because the loop reassigns userid.
        final String shownUser = userid;
        waitFor(() -> cardOf(list, shownUser) != null);
        View card = cardOf(list, userid);
        assertFalse(timelineHas(userid));

        // Tapping the card's container opens the user's home; the user_action image on the same
        // card toggles the follow.
        card.findViewById(R.id.container).performClick();
        Intent home = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(userid, home.getStringExtra("userid"));

        ImageView follow = (ImageView) card.findViewById(R.id.user_action);
        follow.performClick();
        // The icon switches at once, before the server answers. The timeline check then waits for
        // the follow to take effect on the server.
        assertEquals(R.drawable.btn_favor, shadowOf(follow.getDrawable()).getCreatedFromResId());
        final String followed = userid;
        waitFor(() -> timelineHas(followed));

        // A second tap unfollows, and the user's feeds are expected to leave the timeline again.
        follow.performClick();
        assertEquals(R.drawable.btn_not_favor, shadowOf(follow.getDrawable()).getCreatedFromResId());
        waitFor(() -> !timelineHas(followed));
    }
}
