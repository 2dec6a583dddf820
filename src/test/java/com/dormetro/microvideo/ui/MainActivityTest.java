/*
 * Drives the launch path from the splash screen to the main screen under Robolectric, then checks
 * the main screen's tabs, its new-content badges and its back-to-exit handling. launch() follows
 * the intent that the splash starts into MainActivity. The helpers tab, homeList, rows and
 * refreshing read fragments and list state from that activity, and click taps a tab button and
 * drains the main looper so the fragment transactions run before any assertion. The tests share
 * static app state (AppConfig counters, the banner thread, stored settings), so each test sets
 * what it reads. NoExit turns System.exit into an exception that a test can catch.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.dormetro.microcamera.CameraActivity;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.ui.discover.DiscoverFragment;
import com.dormetro.microvideo.ui.discover.DynamicFragment;
import com.dormetro.microvideo.ui.discover.FeaturedFragment;
import com.dormetro.microvideo.ui.discover.HomeFragment;
import com.dormetro.microvideo.ui.discover.MineFragment;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the launcher opens it: the start, the tabs and the new-content badges. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Ends the banner's scroll thread, which would run on after the test. */
    @After
    public void endBanner() {
        // Runs after every test, pass or fail, because bannerScrollThread is a static field shared
        // by all tests in the run.
        AppConfig.bannerScrollThread.set(null);
    }

    /** Starts the launcher activity and the screen it opens, as Android would. */
    static MainActivity launch() {
        // setup() takes the splash through create, start and resume, so whatever it starts on
        // launch is recorded as its next started activity.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Callers must sign a user in first: with no stored user the splash starts the login
        // screen instead, as the first test shows, and this assertion fails.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the splash's own intent keeps any extras the splash put on
        // it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * The fragment manager holds each tab under the text of its title, so name is a string
     * resource id such as R.string.main_tab_one.
     */
    static Fragment tab(MainActivity main, int name) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(name));
    }

    /** The list of the home tab that shows now (Featured or Newest). */
    static BaseListFragment homeList(MainActivity main) {
        // The home tab hosts its current list in the R.id.details container; the cast fails if
        // that container holds a fragment that is not a BaseListFragment.
        return (BaseListFragment) main.getSupportFragmentManager().findFragmentById(R.id.details);
    }

    /** The feed rows of a list, without its header and footer. */
    static int rows(BaseListFragment list) {
        // The list wraps its feed adapter in a HeaderViewListAdapter for the pull header and the
        // load-more footer, so counting the wrapped adapter leaves both out.
        return ((HeaderViewListAdapter) list.getListView().getAdapter()).getWrappedAdapter().getCount();
    }

    /** Whether the list shows its header as refreshing. */
    static boolean refreshing(BaseListFragment list) {
        // Only VISIBLE counts as refreshing; INVISIBLE and GONE both read as not refreshing.
        return list.getListView().getmHeaderView().findViewById(R.id.xlistview_header_content).getVisibility() == View.VISIBLE;
    }

    /**
     * tab indexes getTabButtons(); the tests below find home at 0, the dynamic tab at 1, Discover
     * at 2 and 3, and Mine at 4.
     */
    static void click(MainActivity main, int tab) {
        main.getTabButtons()[tab].performClick();
        // The click commits a fragment transaction on the main looper, so idling the looper makes
        // the new tab current before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startOpensTheMainScreenWithTheFeaturedListAndTheRecorderButtonForAStoredUserElseTheLogin() throws Exception {
        SignedIn.signIn("sina");
        final MainActivity main = launch();
        assertTrue(tab(main, R.string.main_tab_one) instanceof HomeFragment);
        // The featured feed loads off the main thread, so the test polls until the home list is
        // the featured fragment and holds 20 feed rows.
        SignedIn.waitFor(() -> homeList(main) instanceof FeaturedFragment && rows(homeList(main)) == 20);
        main.findViewById(R.id.main_record).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once the stored user is cleared, a new splash starts the login screen and finishes
        // itself.
        MicroVideoApplication.instance.getSettings().clearUser();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(OAuthWeiboActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @SuppressWarnings("removal")
    @Test
    public void tabsSwitchTheShownTabAgainRefreshesAndBackTwiceExits() throws Exception {
        SignedIn.signIn("qq");
        final MainActivity main = launch();
        click(main, 1);
        Fragment dynamic = tab(main, R.string.main_tab_two);
        assertTrue(dynamic instanceof DynamicFragment && dynamic.isVisible());
        // Switching tabs detaches the previous tab's fragment rather than removing it, so the
        // fragment can still be found by its tag.
        assertTrue(tab(main, R.string.main_tab_one).isDetached());
        assertTrue(main.getTabButtons()[1].isSelected() && !main.getTabButtons()[0].isSelected());
        click(main, 2);
        assertTrue(tab(main, R.string.main_tab_three) instanceof DiscoverFragment);
        click(main, 3);
        // Tabs three and four both hold a DiscoverFragment and differ only by tag.
        assertTrue(tab(main, R.string.main_tab_four) instanceof DiscoverFragment);
        click(main, 4);
        assertTrue(tab(main, R.string.main_tab_five) instanceof MineFragment);
        // The home tab shows again with its list, once.
        click(main, 0);
        assertTrue(homeList(main).isVisible());
        // A single child in realtabcontent shows that the home fragment was attached again, not
        // added a second time.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.realtabcontent)).getChildCount());

        // Tapping the shown tab again refreshes it when new content is pending.
        click(main, 1);
        final DynamicFragment list = (DynamicFragment) tab(main, R.string.main_tab_two);
        final TextView tip = (TextView) list.getView().findViewById(R.id.base_tip);
        // The tip text stays empty until a refresh sets it.
        assertEquals("", tip.getText().toString());
        // Marks timeline content as pending: a nonzero count and a visible badge make the next tap
        // on the tab already shown refresh it.
        AppConfig.newTimelineCount = 3;
        main.findViewById(R.id.tv_dynamic_refresh).setVisibility(View.VISIBLE);
        click(main, 1);
        // The tap clears the counter and hides the badge at once, while the tip text only comes
        // with the reply, hence the wait below.
        assertEquals(0, AppConfig.newTimelineCount);
        assertEquals(View.GONE, main.findViewById(R.id.tv_dynamic_refresh).getVisibility());
        SignedIn.waitFor(() -> main.getString(R.string.the_latest_app_updates).equals(tip.getText().toString()));

        SecurityManager before = System.getSecurityManager();
        // Puts NoExit in place so that the final System.exit throws instead of ending the JVM; the
        // finally block restores the previous manager.
        System.setSecurityManager(new NoExit());
        try {
            main.onBackPressed();
            assertEquals(main.getString(R.string.back_to_exit_hint), ShadowToast.getTextOfLatestToast());
            // Sleeps past the window in which a second press exits, so the next press counts as a
            // first press again and shows the hint.
            Thread.sleep(2100);
            ShadowToast.reset();
            main.onBackPressed();
            assertEquals(main.getString(R.string.back_to_exit_hint), ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // This third press falls within the window and calls System.exit; reaching fail means
            // it did not.
            main.onBackPressed();
            fail("no exit");
        } catch (SecurityException exit) {
            // NoExit puts the status in the message, so this proves the exit status was 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void newContentShowsTheBadgesThatTheTabsHideAgain() throws Exception {
        SignedIn.signIn("tencent");
        AjaxParams follow = new AjaxParams();
        follow.put("userid", "1002");
        // Follows user 1002 so that the timeline poll has a followed user's feeds to find.
        SignedIn.post("http://api.example/operate/focuson/", follow, BaseResult.class);
        // Markers older than every feed: the poll at the start finds new featured and timeline feeds.
        MicroVideoApplication.instance.getSettings().notifyPrevF.set("1");
        MicroVideoApplication.instance.getSettings().notifyPrevT.set("1");
        // The counters are static and can carry over from an earlier test, so they start at zero
        // here.
        AppConfig.newFeaturedCount = 0;
        AppConfig.newTimelineCount = 0;
        final MainActivity main = launch();
        final View featuredBadge = main.findViewById(R.id.tip_new_feed);
        final View dynamicBadge = main.findViewById(R.id.tv_dynamic_refresh);
        // The poll answers in the background, so the test waits for both badges together.
        SignedIn.waitFor(() -> featuredBadge.getVisibility() == View.VISIBLE
                && dynamicBadge.getVisibility() == View.VISIBLE);
        assertTrue(AppConfig.newFeaturedCount > 0);

        // A tap on the home tab hides the featured badge and zeroes its counter within the same
        // looper pass.
        click(main, 0);
        assertEquals(View.GONE, featuredBadge.getVisibility());
        assertEquals(0, AppConfig.newFeaturedCount);
        click(main, 1);
        assertEquals(View.GONE, dynamicBadge.getVisibility());
        assertEquals(0, AppConfig.newTimelineCount);
        final DynamicFragment dynamic = (DynamicFragment) tab(main, R.string.main_tab_two);
        // The dynamic tab then loads the followed user's feeds.
        SignedIn.waitFor(() -> rows(dynamic) > 0);
    }

    /** Lets a test see System.exit instead of ending the test run. */
    @SuppressWarnings("removal")
    static class NoExit extends SecurityManager {
        /**
         * Allows every other permission, so code under the test runs as it would with no manager
         * installed.
         */
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // The message holds the status, for example "exit 0", and the back-press test asserts
            // on it.
            throw new SecurityException("exit " + status);
        }
    }
}
