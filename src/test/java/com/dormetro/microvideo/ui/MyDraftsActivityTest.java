/*
 * Turns a failed upload into a draft and checks what the drafts screen does with it: tapping a row
 * uploads it again and opens the home page, the thumbnail plays the video, and the delete link
 * removes the draft. publishWithoutSession makes the failure by emptying the session cookie store
 * for one publish, then puts the saved cookies back so that later requests carry the session.
 * drafts reads the local draft store by user id, and each test checks it before and after acting.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.widget.ListView;

import com.dormetro.microcamera.Device;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.ui.upload.UploadService;
import com.dormetro.microvideo.ui.upload.UploadTask;
import com.media.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDraftsActivityTest {

    @Before
    public void setUpDevice() {
        Device.setUp();
    }

    /** Publishes while the server has lost the session, so the upload fails; returns its task. */
    static UploadTask publishWithoutSession(String title) throws Exception {
        // The cookies are copied into a new list first, because removeAll empties the store they
        // are read from.
        List<HttpCookie> session = new ArrayList<HttpCookie>(RequestManager.cookies.getCookieStore().getCookies());
        RequestManager.cookies.getCookieStore().removeAll();
        final UploadTask task = PublishVideoActivityTest.send(PublishVideoActivityTest.openPublish(), title);
        // STOP is the state the failed upload reaches, so the wait returns once the server has
        // refused it.
        SignedIn.waitFor(() -> task.getTaskState() == UploadTask.UploadState.STOP);
        for (HttpCookie cookie : session) {
            // Each saved cookie goes back under SESSION_URI, so the retry below carries the
            // session again.
            RequestManager.cookies.getCookieStore().add(RequestManager.SESSION_URI, cookie);
        }
        return task;
    }

    static List<UploadInfo> drafts(User user) {
        return MicroVideoApplication.instance.getLocalDataManager().getDraftsByUser(user.getId());
    }

    @Test
    public void aFailedUploadBecomesADraftThatIsUploadedAgain() throws Exception {
        User user = SignedIn.signIn("sina");
        publishWithoutSession("draft of " + user.getId());
        // The failed publish leaves exactly one draft for this user.
        assertEquals(1, drafts(user).size());

        MyDraftsActivity activity = Robolectric.buildActivity(MyDraftsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Rows load in the background, and a count above the header count means the first draft
        // row is in.
        SignedIn.waitFor(() -> list.getCount() > list.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first draft, just after the header views.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
        // The retry is the first task in the upload manager, and SUCCESS means it was published.
        final UploadTask again = UploadService.getUploadManager(activity).getTasks().get(0);
        SignedIn.waitFor(() -> again.getTaskState() == UploadTask.UploadState.SUCCESS);
        assertTrue(drafts(user).isEmpty());
        // The newest feed in the user's feed list has the draft's title, which shows that the
        // retry published it.
        assertEquals("draft of " + user.getId(),
                PublishVideoActivityTest.newestOf("http://api.example/feed/feedlist/", user.getId()).getTitle());
    }

    @Test
    public void aDraftPlaysAndIsDeleted() throws Exception {
        User user = SignedIn.signIn("sina");
        UploadInfo draft = publishWithoutSession("kept").getUpLoadInfo();

        MyDraftsActivity activity = Robolectric.buildActivity(MyDraftsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        SignedIn.waitFor(() -> list.getCount() > list.getHeaderViewsCount());
        // Builds the first draft row straight from the adapter, with no convert view, so its
        // buttons can be clicked.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

        row.findViewById(R.id.upload_thumbnail).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the draft's local video path as its url extra.
        assertEquals(draft.getVideo(), play.getStringExtra("url"));

        row.findViewById(R.id.upload_del_text).performClick();
        assertTrue(drafts(user).isEmpty());
        // Only the header and footer views remain in the list.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }
}
