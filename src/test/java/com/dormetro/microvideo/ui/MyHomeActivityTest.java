/*
 * Opens MyHomeActivity the way the app's rows do, with userid and tabType extras, and compares its
 * header, follow button and four paged lists with what the profile API reports for the same user.
 * open builds the activity and waits for its userInfo to load. profile and follow post straight to
 * the API as the signed-in user, so tests can read and change server counts around the screen.
 * list and rows reach a pager page's ListView through FragmentListAdapter; pages 0 to 3 match the
 * header's video, favorite, focus and fans counts, in that order.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.FragmentListAdapter;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.types.UserInfoResult;
import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.ui.upload.UploadService;
import com.dormetro.microvideo.ui.upload.UploadTask;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** A user's home page, opened with the extras the app's rows put. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeActivityTest {
    /**
     * Id of a second user, the other user in these tests.
     */
    private static final String BOB = "1002";
    private User me;
    private MyHomeActivity home;

    @Before
    public void signIn() throws Exception {
        me = SignedIn.signIn("sina");
    }

    private MyHomeActivity open(String userid, String tabType) throws Exception {
        Intent intent = new Intent().putExtra("userid", userid).putExtra("tabType", tabType);
        home = Robolectric.buildActivity(MyHomeActivity.class, intent).setup().get();
        // userInfo is set once the profile reply arrives, and the header is only filled after
        // that.
        SignedIn.waitFor(() -> home.userInfo != null);
        return home;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    static UserInfoResult.Info profile(String userid) throws Exception {
        AjaxParams params = new AjaxParams();
        params.put("userid", userid);
        // Reads the server's view of the profile, apart from anything the screen shows.
        return ((UserInfoResult) SignedIn.post("http://api.example/user/profile/", params, UserInfoResult.class))
                .getData().getInfo();
    }

    /** Follows or unfollows the user as the signed-in user. */
    static void follow(String userid, boolean on) throws Exception {
        AjaxParams params = new AjaxParams();
        params.put("userid", userid);
        // Posts to one endpoint per direction: focuson/ to follow and focusoff/ to unfollow.
        SignedIn.post("http://api.example/operate/focus" + (on ? "on/" : "off/"), params, BaseResult.class);
    }

    private ListView list(int page) {
        // getItem returns the page's fragment from the adapter, and its view exists only once the
        // pager has created that page.
        Fragment fragment = ((FragmentListAdapter) home.pager.getAdapter()).getItem(page);
        return (ListView) fragment.getView().findViewById(R.id.listview);
    }

    /** The rows of a page's list, its spacer row under the carousel included. */
    private int rows(int page) {
        ListView list = list(page);
        // A page whose adapter is still null counts as zero rows, so a wait can poll before the
        // list has loaded.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void showsAnotherUsersHeaderCountsAndFourPagesFromTabType() throws Exception {
        open(BOB, "3");
        UserInfoResult.Info bob = profile(BOB);
        assertEquals("bob", text(R.id.home_username));
        assertEquals(bob.getSummary(), text(R.id.home_summary));
        assertEquals(bob.getVideo_count(), text(R.id.countview_home_video));
        assertEquals(bob.getFavor_count(), text(R.id.countview_home_favorite));
        assertEquals(bob.getFocus_count(), text(R.id.countview_home_focus));
        assertEquals(bob.getFans_count(), text(R.id.countview_home_fans));
        // The page of another user shows the follow button.
        assertEquals(View.VISIBLE, home.followButton.getVisibility());
        // tabType "3" opens the fans page.
        assertEquals(3, home.pager.getCurrentItem());
        int[] counts = {Integer.parseInt(bob.getVideo_count()), Integer.parseInt(bob.getFavor_count()),
                Integer.parseInt(bob.getFocus_count()), Integer.parseInt(bob.getFans_count())};
        for (int page = 0; page < 4; page++) {
            final int p = page;
            // One spacer row under the carousel, then the page's items (fewer than a page of 20).
            SignedIn.waitFor(() -> rows(p) == 1 + counts[p]);
        }
    }

    @Test
    public void aFollowChangesBothUsersCountsOnTheServerAndTheFansList() throws Exception {
        open(BOB, "3");
        int fans = Integer.parseInt(profile(BOB).getFans_count());
        home.findViewById(R.id.home_follow).performClick();
        SignedIn.waitFor(() -> text(R.id.countview_home_fans).equals(String.valueOf(fans + 1)));
        assertEquals(R.drawable.btn_followed, shadowOf(home.followButton.getDrawable()).getCreatedFromResId());
        assertEquals(String.valueOf(fans + 1), profile(BOB).getFans_count());
        // The signed-in user's own focus count on the server goes from 0 to 1.
        assertEquals("1", profile(me.getId()).getFocus_count());
        // The fans page reloads and lists the new fan.
        SignedIn.waitFor(() -> rows(3) == 2 + fans);

        // A second tap unfollows and restores each count to its earlier value.
        home.findViewById(R.id.home_follow).performClick();
        SignedIn.waitFor(() -> text(R.id.countview_home_fans).equals(String.valueOf(fans)));
        assertEquals(R.drawable.btn_follow, shadowOf(home.followButton.getDrawable()).getCreatedFromResId());
        assertEquals(String.valueOf(fans), profile(BOB).getFans_count());
        assertEquals("0", profile(me.getId()).getFocus_count());
    }

    @Test
    public void unfollowingFromOnesOwnFocusListLowersOnesFocusCount() throws Exception {
        follow(BOB, true);
        open(me.getId(), "2");
        assertEquals("1", text(R.id.countview_home_focus));
        // Two rows: the spacer and the one followed user.
        SignedIn.waitFor(() -> rows(2) == 2);
        ListView list = list(2);
        // Index header count + 1 skips the spacer and lands on the followed user's row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.focus_icon).performClick();
        // The label drops at once, before the server has replied.
        assertEquals("0", text(R.id.countview_home_focus));
        SignedIn.waitFor(() -> {
            // profile throws checked exceptions, which a BooleanSupplier cannot, so they are
            // rethrown as an AssertionError.
            try {
                return "0".equals(profile(me.getId()).getFocus_count());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void onesOwnPageListsPendingUploadsFirstAndOffersTheProfileEditor() throws Exception {
        UploadInfo pending = new UploadInfo();
        // Absolute paths to files that the test never creates.
        pending.setImage(new File("missing.jpg").getAbsolutePath());
        pending.setVideo(new File("missing.mp4").getAbsolutePath());
        UploadService uploads = UploadService.getUploadManager(RuntimeEnvironment.getApplication());
        // Clearing first makes the new task the one at index 0.
        uploads.getTasks().clear();
        uploads.upload(RuntimeEnvironment.getApplication(), pending);
        UploadTask task = uploads.getTasks().get(0);
        try {
            // A null tabType opens page 0, and on one's own page the follow button is hidden.
            open(me.getId(), null);
            assertEquals(View.GONE, home.followButton.getVisibility());
            assertEquals(0, home.pager.getCurrentItem());
            // Two rows: the spacer, then the pending upload.
            SignedIn.waitFor(() -> rows(0) == 2);
            ListView videos = list(0);
            // The row's feed holds the very same UploadTask object, not a copy of it.
            assertSame(task, ((FeedList.Feed) videos.getAdapter().getItem(videos.getHeaderViewsCount() + 1)).getTask());
        } finally {
            // The upload manager is shared, so the task is removed even when an assertion fails.
            uploads.removeTask(task);
        }
        home.onRightClick();
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyProfileActivity.class.getName(), edit.intent.getComponent().getClassName());
        // On one's own page, onRightClick starts the profile editor for a result, with request
        // code 17.
        assertEquals(17, edit.requestCode);
    }
}
