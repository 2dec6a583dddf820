/*
 * Robolectric tests that drive the taps on one feed row of the main screen's Featured list. They
 * cover favouring, sharing, reporting, opening the author's home and the details, deleting one's
 * own feed on the home page, inline playback, the no-network path, and stopping playback when the
 * row scrolls away. Five of the six tests start with showFirstRow, which signs in, launches the
 * main activity through MainActivityTest's helpers and keeps the first feed row and its feed in
 * fields. tap and the assertions then share those fields. Server round trips are awaited by
 * polling with SignedIn.waitFor, while purely local work is drained with ShadowLooper.
 */
package com.dormetro.microvideo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;
import com.dormetro.microvideo.widget.CustomScalableView;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.media.VideoTextureView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static com.dormetro.microvideo.ui.MainActivityTest.homeList;
import static com.dormetro.microvideo.ui.MainActivityTest.launch;
import static com.dormetro.microvideo.ui.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions of a feed row in the Featured list of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp-mdpi")
public class FeedRowActionsTest {
    /** Ends the banner's scroll thread, which would run on after the test. */
    @After
    public void endBanner() {
        AppConfig.bannerScrollThread.set(null);
    }

    /**
     * Set by showFirstRow and read by tap and the assertions; deleteRow points row at a row of the
     * home screen instead. JUnit makes a new instance per test, so row starts as null in each
     * test.
     */
    private MainActivity main;
    private CustomFeedDetailsView row;
    private FeedList.Feed feed;

    /** Signs in with the platform and shows the first row of the Featured list. */
    private void showFirstRow(String platform) throws Exception {
        // Sign-in comes before launch so the list loads as a signed-in user.
        SignedIn.signIn(platform);
        // These static flags are set before launch() so they are already in place when the
        // activity starts.
        MicroVideoApplication.topicHeaderClosed = true;
        AppConfig.newFeaturedCount = 0;
        main = launch();
        final BaseListFragment list = homeList(main);
        // Polls until the first page of 20 rows has arrived from the server.
        SignedIn.waitFor(() -> rows(list) == 20);
        // Gives the list time to lay out its children, which the loop below reads.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup view = list.getListView();
        // Stops at the first child that holds a feed_details view; children without one, such as
        // headers, give null and the loop goes on. If no child has one, row stays null and the
        // next line throws.
        for (int i = 0; row == null && i < view.getChildCount(); i++) {
            row = (CustomFeedDetailsView) view.getChildAt(i).findViewById(R.id.feed_details);
        }
        feed = row.getFeed();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The click's posted work runs on the main looper, so it is drained before any check; server
     * replies still need waitFor.
     */
    private void tap(int id) {
        row.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void favourAsksOnceThenAddsAndRemovesWithTheCountAndIcon() throws Exception {
        showFirstRow("sina");
        CustomScalableView love = row.getLoveTextView();
        // The label must show a plain integer, or parseInt throws.
        final int count = Integer.parseInt(love.getTextValue());
        assertFalse(feed.isIsfavor());

        // The first tap after the install only tells what a favour does.
        tap(R.id.love_count);
        assertEquals(main.getString(R.string.first_run_default),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The count is unchanged, so the first tap only showed the dialog and did not favour.
        assertEquals(String.valueOf(count), love.getTextValue());

        tap(R.id.love_count);
        // The flag flips only after the favour round trip, hence the poll.
        SignedIn.waitFor(() -> feed.isIsfavor());
        assertEquals(String.valueOf(count + 1), love.getTextValue());
        // The heart grows over the count and goes once its animation ends.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Child 1 is the growing heart and child 0 the label whose left compound drawable shows
        // the state.
        assertEquals(View.GONE, love.getChildAt(1).getVisibility());
        TextView label = (TextView) love.getChildAt(0);
        assertEquals(R.drawable.love_press_x, shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());

        // A third tap removes the favour: the count returns to its starting value and the icon to
        // the normal drawable.
        tap(R.id.love_count);
        SignedIn.waitFor(() -> !feed.isIsfavor());
        assertEquals(String.valueOf(count), love.getTextValue());
        assertEquals(R.drawable.love_normal_x, shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void sharesReportsAndOpensTheAuthorsHomeAndTheDetails() throws Exception {
        showFirstRow("qq");
        int forwards = feed.getForward_count();
        // The forward tap opens the share popup, found as the application's latest popup window.
        tap(R.id.forward_textview);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup platforms = (ViewGroup) popup.getContentView().findViewById(R.id.layout_share);
        for (int i = 0; i < platforms.getChildCount(); i++) {
            // The tag is compared with ==, so it must be that very Platform.QQ object.
            if (platforms.getChildAt(i).getTag() == Platform.QQ) {
                platforms.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        // Both the label and the feed object grow by one, e.g. 7 forwards become 8.
        assertEquals(String.valueOf(forwards + 1), text(row, R.id.forward_textview));
        assertEquals(forwards + 1, feed.getForward_count());

        // The footer image opens the report dialog, whose two texts are read from its decor view.
        tap(R.id.footer_img);
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.report_porn), text(report.getWindow().getDecorView(), R.id.report_porn_text));
        assertEquals(main.getString(R.string.report_police), text(report.getWindow().getDecorView(), R.id.report_police_text));
        report.findViewById(R.id.report_bad_feed_btn).performClick();
        // The dialog closes at once on the click, while the success toast only comes after the
        // server replies.
        assertFalse(report.isShowing());
        SignedIn.waitFor(() -> main.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));

        tap(R.id.user_header_img);
        // getNextStartedActivity takes the oldest started intent off the queue, so each tap is
        // checked in turn.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(feed.getUserid(), home.getStringExtra("userid"));

        tap(R.id.feed_title);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The feed extra is compared by feedid, not by reference.
        assertEquals(feed.getFeedid(), ((FeedList.Feed) details.getSerializableExtra("feed")).getFeedid());
        // Nothing is left in the queue, so these taps started no other activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The row that shows the feed, anywhere on the screen. */
    static CustomFeedDetailsView findRow(View view, String feedid) {
        if (view instanceof CustomFeedDetailsView && ((CustomFeedDetailsView) view).getFeed() != null
                && feedid.equals(((CustomFeedDetailsView) view).getFeed().getFeedid())) {
            return (CustomFeedDetailsView) view;
        }
        // The instanceof check in the condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CustomFeedDetailsView found = findRow(((ViewGroup) view).getChildAt(i), feedid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Publishes a feed as the signed-in user and gives its id. */
    private static String publish(User me, String title) throws Exception {
        SignedIn.publish(title, "");
        AjaxParams mine = new AjaxParams();
        mine.put("userid", me.getId());
        return ((FeedList) SignedIn.post("http://api.example/feed/feedlist/", mine, FeedList.class))
                .getData().getFeed().get(0).getFeedid();
    }

    /** Asks to delete the row's feed and confirms. */
    private void deleteRow(MyHomeActivity home, String feedid) {
        row = findRow(home.getWindow().getDecorView(), feedid);
        // The action icon must be visible, which it is for a row of one's own feed.
        assertEquals(View.VISIBLE, row.findViewById(R.id.action_icon).getVisibility());
        tap(R.id.action_icon);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.delete_feed_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletesAnOwnFeedOnTheHomePageAfterConfirm() throws Exception {
        // Two feeds are published so that one can fail to delete and the other succeed.
        User me = SignedIn.signIn("sina");
        final String mine = publish(me, "mine");
        final String gone = publish(me, "gone");
        // The intent that a tap on one's own head in a row starts.
        final MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomeActivity.class).putExtra("userid", me.getId()))
                .setup().get();
        final View screen = home.getWindow().getDecorView();
        final TextView videos = (TextView) home.findViewById(R.id.countview_home_video);
        // Waits for both the row of mine and the video count of 2, so the home page has loaded
        // both feeds.
        SignedIn.waitFor(() -> findRow(screen, mine) != null && "2".equals(videos.getText().toString()));

        // A feed that the server no longer has stays, with the server's word.
        AjaxParams delete = new AjaxParams();
        delete.put("feedid", gone);
        // The feed is deleted on the server directly, so the delete made through the row
        // afterwards gets an error reply.
        SignedIn.post("http://api.example/feed/delete/", delete, BaseResult.class);
        deleteRow(home, gone);
        // The toast carries the server's message, which names the feed id; the count stays at 2.
        SignedIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(gone));
        assertEquals("2", videos.getText().toString());

        deleteRow(home, mine);
        SignedIn.waitFor(() -> "1".equals(videos.getText().toString()));
        // Gives the list time to drop the row before checking that it is gone.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(findRow(screen, mine));
    }

    @Test
    public void playsInlineAndAReplayCountsAPlay() throws Exception {
        showFirstRow("tencent");
        // Registers the feed's URL with the shadow player: a duration of 5000 ms and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(feed.getVideourl())),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        int plays = feed.getPlay_count();
        tap(R.id.video_play_icon);
        // The play tap adds the video view as the first child of the row's container.
        VideoTextureView video = (VideoTextureView) row.videoContainer.getChildAt(0);
        assertNotNull(video);
        // 300 ms of main-looper time lets the player prepare and start.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(video.isPlaying());
        assertTrue(feed.isPlaying());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.video_play_icon).getVisibility());
        // The time label moves while the video plays, with no tap. (How much clock the tap's idle
        // takes depends on the machine's speed, so the label is compared with itself.)
        String shown = text(row, R.id.controller_time);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNotEquals(shown, text(row, R.id.controller_time));
        // The 5000 ms duration shows as 00:05 after the slash.
        assertTrue(text(row, R.id.controller_time).endsWith(" / 00:05"));

        // Six seconds pass the five-second end, so playback completes and the replay button shows.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(video.isPlaying());
        View replay = row.findViewById(R.id.controller_replay);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertTrue(video.isPlaying());
        // After the first play and one replay, the label shows one more than the feed's count at
        // the start, followed by the hint text.
        assertEquals((plays + 1) + main.getString(R.string.play_count_hint), text(row, R.id.feed_play_count));
    }

    @Test
    public void withoutNetworkTheRowOnlySaysSo() throws Exception {
        showFirstRow("sina");
        int favours = feed.getFavor_count();
        // The shadow connectivity manager marks both Wi-Fi and mobile as disconnected.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    true, NetworkInfo.State.DISCONNECTED));
        }
        // Each of the four taps must only show the no-network toast. The reset makes the latest
        // toast come from this tap alone.
        for (int id : new int[] {R.id.love_count, R.id.user_header_img, R.id.feed_title, R.id.video_play_icon}) {
            ShadowToast.reset();
            tap(id);
            assertEquals(main.getString(R.string.nonetwork_hint), ShadowToast.getTextOfLatestToast());
        }
        // No activity was started, no video view was added, the favour count is unchanged and no
        // alert dialog shows, not even the first-run favour dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, row.videoContainer.getChildCount());
        assertEquals(favours, feed.getFavor_count());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void scrollingThePlayingRowAwayStopsIt() throws Exception {
        showFirstRow("qq");
        // The video still prepares when the row goes; like a device's, the player refuses a stop then.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // ASSERT makes the shadow throw on a call that is invalid in its current state. A
        // one-element array lets the lambda hand its shadow out.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            player[0] = shadow;
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(feed.getVideourl())),
                new ShadowMediaPlayer.MediaInfo(60000, 1000));
        tap(R.id.video_play_icon);
        assertTrue(feed.isPlaying());
        // The texture that the view's window gives it.
        VideoTextureView video = (VideoTextureView) row.videoContainer.getChildAt(0);
        final boolean[] released = new boolean[1];
        // The subclass records whether the view releases the texture it was given.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                released[0] = true;
                super.release();
            }
        };
        video.setSurfaceTexture(texture);
        // Fires the available callback by hand with a 480 by 360 size, as a window would.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 480, 360);
        // Selecting position 6 scrolls the first row off the screen.
        homeList(main).getListView().setSelection(6);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(feed.isPlaying());
        assertEquals(0, row.videoContainer.getChildCount());
        assertTrue(released[0]);
        // The shadow player reaches END only once it is released, which may come after the scroll,
        // hence the poll.
        SignedIn.waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.END);
    }
}
