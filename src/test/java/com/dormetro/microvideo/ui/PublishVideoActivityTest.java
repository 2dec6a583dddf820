/*
 * Drives the publish screen end to end under Robolectric. A recorded clip goes through the review
 * screen, whose right title button opens the publish screen, and sending a title there queues an
 * upload in the upload manager. The helpers are shared with other tests. openPublish builds the
 * two screens in that order, and send clears the manager's task list so the new upload sits at
 * index 0. newestOf reads back the first feed the API replacement lists for a user. Each test
 * first signs a fresh user in, so the screens and the feed queries act for that user.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dormetro.microcamera.Device;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.upload.ChoiceTopicActivity;
import com.dormetro.microvideo.ui.upload.PublishVideoActivity;
import com.dormetro.microvideo.ui.upload.ReviewVideoActivity;
import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.ui.upload.UploadService;
import com.dormetro.microvideo.ui.upload.UploadTask;
import com.dormetro.microvideo.ui.view.NavigationBar;
import com.dormetro.microvideo.util.AppUtils;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {

    @Before
    public void setUpDevice() {
        Device.setUp();
    }

    /** Records, reviews and opens the publish screen, as the user goes from the recorder. */
    static PublishVideoActivity openPublish() throws Exception {
        // The review screen is built from the intent the recording yields. Clicking its right
        // title button is what starts the publish screen, so the intent taken next carries
        // whatever the review screen hands on.
        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class,
                Device.recordForReview()).setup().get();
        clickRightTitle(review);
        Intent publish = shadowOf(review).getNextStartedActivity();
        return Robolectric.buildActivity(PublishVideoActivity.class, publish).setup().get();
    }

    /**
     * Finds the NavigationBar by id and clicks its right view. In these tests that is the review
     * screen's next step and the publish screen's send.
     */
    static void clickRightTitle(Activity activity) {
        ((NavigationBar) activity.findViewById(R.id.navigation_bar)).getRightView().performClick();
    }

    /** Types the title and sends; returns the upload the publish handed on. */
    static UploadTask send(PublishVideoActivity publish, String title) {
        // Clearing first means the task read back at index 0 is the one this click created, not
        // one left over from an earlier test that used the same manager.
        UploadService.getUploadManager(publish).getTasks().clear();
        ((EditText) publish.findViewById(R.id.text_edit)).setText(title);
        // the user's last tap was long ago, not in an earlier test
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
        clickRightTitle(publish);
        // Throws IndexOutOfBoundsException if the click queued nothing, for example when the title
        // was refused.
        return UploadService.getUploadManager(publish).getTasks().get(0);
    }

    static FeedList.Feed newestOf(String url, String userid) throws Exception {
        AjaxParams params = new AjaxParams();
        params.put("userid", userid);
        // post hands back the Throwable when a request fails, so a failure shows here as a
        // ClassCastException. get(0) assumes the reply lists the newest feed first.
        return ((FeedList) SignedIn.post(url, params, FeedList.class)).getData().getFeed().get(0);
    }

    @Test
    public void publishesAndTheUploadReachesTheUsersVideos() throws Exception {
        User user = SignedIn.signIn("sina");
        PublishVideoActivity publish = openPublish();
        final UploadTask task = send(publish, "first clip of " + user.getId());

        // Sending both opens the user's own page and finishes the publish screen, while the upload
        // goes on after the screen is gone.
        Intent home = shadowOf(publish).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(user.getId(), home.getStringExtra("userid"));
        assertTrue(publish.isFinishing());
        // SignedIn.waitFor idles the main looper every 25 ms for up to 400 rounds, about 10
        // seconds. This lets the upload's callbacks, and the toast they raise, be delivered before
        // anything is checked.
        SignedIn.waitFor(() -> task.getTaskState() == UploadTask.UploadState.SUCCESS);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The progress counted the whole body: the clip, its picture and the fields.
        UploadInfo sent = task.getUpLoadInfo();
        // The total is the whole request body, so it must exceed the clip file's own length. An
        // upload size equal to the total shows the progress reached its end.
        assertTrue(sent.getTotalSize() > new File(sent.getVideo()).length());
        assertEquals(sent.getTotalSize(), sent.getUploadSize());

        // The title must come back from both lists, the user's own feed list and the news list.
        assertEquals("first clip of " + user.getId(),
                newestOf("http://api.example/feed/feedlist/", user.getId()).getTitle());
        assertEquals("first clip of " + user.getId(),
                newestOf("http://api.example/feed/news/", user.getId()).getTitle());
        // A successful publish leaves no draft stored for the user.
        assertTrue(MicroVideoApplication.instance.getLocalDataManager().getDraftsByUser(user.getId()).isEmpty());
    }

    @Test
    public void refusesAnEmptyTitle() throws Exception {
        SignedIn.signIn("sina");
        PublishVideoActivity publish = openPublish();
        // Counted before the click, so the check below does not depend on uploads left by other
        // tests.
        int uploads = UploadService.getUploadManager(publish).getTasks().size();
        // The title field is still empty here. The click must only show the toast: no screen is
        // started and no task is added.
        clickRightTitle(publish);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertEquals(uploads, UploadService.getUploadManager(publish).getTasks().size());
    }

    @Test
    public void takesTheTopicChosenFromTheTopicList() throws Exception {
        SignedIn.signIn("sina");
        PublishVideoActivity publish = openPublish();
        // Called directly with a null view, it must start the topic list screen.
        publish.onAddTopics(null);
        Intent choose = shadowOf(publish).getNextStartedActivity();
        assertEquals(ChoiceTopicActivity.class.getName(), choose.getComponent().getClassName());

        ChoiceTopicActivity topics = Robolectric.buildActivity(ChoiceTopicActivity.class, choose).setup().get();
        final ListView list = (ListView) topics.findViewById(R.id.listview);
        // More than two rows means rows past the heading have loaded, so positions 1 and 2 both
        // exist.
        SignedIn.waitFor(() -> list.getAdapter().getCount() > 2);
        // a tap on the list's heading chooses nothing
        View heading = list.getChildAt(1 - list.getFirstVisiblePosition());
        // getChildAt counts from the first visible row, so subtracting getFirstVisiblePosition
        // turns adapter position 1 into a child index. With nothing scrolled, that is child 1.
        float y = heading.getTop() + heading.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A real down/up pair at x 10 and the row's vertical middle, 50 ms apart, goes through the
        // list's own touch handling rather than performItemClick. Idling a second lets any posted
        // click run before checking that the screen stayed open.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(topics.isFinishing());
        // Position 2 is a topic row. Choosing it must finish the screen with RESULT_OK and the
        // topic in the result's "data" extra.
        list.performItemClick(null, 2, 0);
        assertTrue(topics.isFinishing());
        Intent chosen = shadowOf(topics).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());

        // Hands the topic screen's result back to the publish screen, as Android would on
        // returning to it.
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, chosen);
        String topic = ((com.dormetro.microvideo.types.TopicList.Data) chosen.getSerializableExtra("data")).getTopic();
        // The chosen topic shows wrapped in # signs, so topic "food" reads "#food#".
        assertEquals("#" + topic + "#", ((Button) publish.findViewById(R.id.text_tag)).getText().toString());
    }

    @Test
    public void anUnboundShareBoxAsksToBind() throws Exception {
        // The user is bound only through qq, so the sina share box belongs to a platform this user
        // has not bound.
        SignedIn.signIn("qq");
        PublishVideoActivity publish = openPublish();
        ((CheckBox) publish.findViewById(R.id.share_sina)).setChecked(true);
        // Checking the box alone raises the dialog, with no send involved.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted to the main looper before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        // The profile screen must be started for result, not just started.
        assertEquals(MyProfileActivity.class.getName(),
                shadowOf(publish).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
