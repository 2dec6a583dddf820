/*
 * Checks the rows that failed uploads leave on the user's own page. Retrying from a row completes
 * the upload and drops it from the upload manager, while cancelling drops it at once. Each test
 * signs in a fresh user and calls MyDraftsActivityTest.publishWithoutSession before opening the
 * page.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.view.View;

import com.dormetro.microcamera.Device;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.upload.UploadService;
import com.dormetro.microvideo.ui.upload.UploadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UploadRowTest {

    @Before
    public void setUpDevice() {
        Device.setUp();
    }

    /** The page's animations end before the next test. */
    @After
    public void settle() {
        // A second of idling after each test lets whatever the page started run out, so it does
        // not spill into the next test's looper.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The user's own page, where the uploads show as rows above the videos. */
    static MyHomeActivity openOwnPage(User user) throws Exception {
        Intent intent = new Intent().putExtra("userid", user.getId());
        final MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, intent).setup().get();
        // The page counts as open only once its userInfo field is non-null, so row lookups do not
        // race the page's loading.
        SignedIn.waitFor(() -> home.userInfo != null);
        return home;
    }

    @Test
    public void aFailedUploadIsRetriedFromItsRow() throws Exception {
        User user = SignedIn.signIn("sina");
        final UploadTask task = MyDraftsActivityTest.publishWithoutSession("retried by " + user.getId());
        MyHomeActivity home = openOwnPage(user);
        View status = home.findViewById(R.id.status_layout);
        // The status row must already be showing before the retry is tapped.
        assertEquals(View.VISIBLE, status.getVisibility());

        home.findViewById(R.id.text_retry).performClick();
        SignedIn.waitFor(() -> task.getTaskState() == UploadTask.UploadState.SUCCESS);
        // After success, the task is gone from the manager's list and the feed list shows its
        // title as the user's newest.
        assertFalse(UploadService.getUploadManager(home).getTasks().contains(task));
        assertEquals("retried by " + user.getId(),
                PublishVideoActivityTest.newestOf("http://api.example/feed/feedlist/", user.getId()).getTitle());
    }

    @Test
    public void aFailedUploadIsCancelledFromItsRow() throws Exception {
        User user = SignedIn.signIn("sina");
        UploadTask task = MyDraftsActivityTest.publishWithoutSession("cancelled");
        MyHomeActivity home = openOwnPage(user);
        home.findViewById(R.id.text_cancel).performClick();
        // There is no waiting here, so the cancel must take the task off the list during the click
        // itself.
        assertFalse(UploadService.getUploadManager(home).getTasks().contains(task));
    }
}
