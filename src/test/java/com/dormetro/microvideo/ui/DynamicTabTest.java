/*
 * Checks the Dynamic tab of MainActivity for a newly signed-in user who follows no one. The tab
 * shows the noData view, whose button moves to the Discover tab's recommended users. After
 * following user 1003 through the API, the test returns to the tab, taps the title's first
 * right-hand control and waits for rows. It then checks that the cache under key "2" matches the
 * list and holds only that user's feeds. The helpers for launching, clicking tabs and reading rows
 * come from MainActivityTest.
 */
package com.dormetro.microvideo.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.http.LocalDataManager;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.discover.DiscoverFragment;
import com.dormetro.microvideo.ui.discover.DynamicFragment;
import com.dormetro.microvideo.ui.discover.RecommendUserFragment;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.dormetro.microvideo.ui.MainActivityTest.click;
import static com.dormetro.microvideo.ui.MainActivityTest.launch;
import static com.dormetro.microvideo.ui.MainActivityTest.refreshing;
import static com.dormetro.microvideo.ui.MainActivityTest.rows;
import static com.dormetro.microvideo.ui.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Dynamic tab: the feeds of the users one follows. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabTest {
    /** Ends the banner's scroll thread, which would run on after the test. */
    @After
    public void endBanner() {
        // bannerScrollThread is static AppConfig state, so a value left here would carry into the
        // next test run in the same JVM.
        AppConfig.bannerScrollThread.set(null);
    }


    @Test
    public void withNothingFollowedItLeadsToRecommendedUsersThenShowsTheFollowedFeeds() throws Exception {
        SignedIn.signIn("qq");
        // newTimelineCount is static, so it is zeroed before launch and no earlier count reaches
        // this test.
        AppConfig.newTimelineCount = 0;
        final MainActivity main = launch();
        // Index 1 is the second tab, the one titled main_tab_two.
        click(main, 1);
        DynamicFragment dynamic = (DynamicFragment) tab(main, R.string.main_tab_two);
        // With nothing followed, noData is shown and the list is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, dynamic.getListView().getVisibility());

        main.findViewById(R.id.bt_findmore).performClick();
        // Runs the main looper so the switch the click causes has happened before Discover is
        // checked.
        ShadowLooper.idleMainLooper();
        DiscoverFragment discover = (DiscoverFragment) tab(main, R.string.main_tab_four);
        assertTrue(discover.isVisible());
        // The button opens Discover on its recommend rank tab, and fragment_holder must show a
        // visible RecommendUserFragment.
        assertEquals(R.id.tab_recommend_rank, discover.getTabGroup().getCheckedRadioButtonId());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertTrue(shown instanceof RecommendUserFragment && shown.isVisible());
        // The openRecommendRank flag is expected back at false once Discover has opened on that
        // tab.
        assertFalse(AppConfig.openRecommendRank);

        AjaxParams follow = new AjaxParams();
        follow.put("userid", "1003");
        // Follows user 1003 on the API replacement directly, not through the screen.
        SignedIn.post("http://api.example/operate/focuson/", follow, BaseResult.class);
        click(main, 1);
        final DynamicFragment list = (DynamicFragment) tab(main, R.string.main_tab_two);
        ((ViewGroup) list.getView().findViewById(R.id.base_title_right)).getChildAt(0).performClick();
        // Waits until the list has rows and its refreshing state has ended.
        SignedIn.waitFor(() -> rows(list) > 0 && !refreshing(list));
        assertEquals(View.VISIBLE, list.getListView().getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.noData).getVisibility());
        final LocalDataManager cache = LocalDataManager.getInstance(RuntimeEnvironment.getApplication());
        // Waits until the feeds cached under key "2" are as many as the list's rows.
        SignedIn.waitFor(() -> cache.loadFeeds("2").size() == rows(list));
        for (FeedList.Feed feed : cache.loadFeeds("2")) {
            // Every cached feed must be by the followed user.
            assertEquals("1003", feed.getUserid());
        }
    }
}
