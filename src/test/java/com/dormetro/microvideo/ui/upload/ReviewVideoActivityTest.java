/*
 * Exercises the screen that reviews a recording before it is published. Device prepares the device
 * before each test, and recordForReview gives the intent to open the screen with. The tests check
 * the duration label and video view, and that the next step hands an UploadInfo to the publish
 * screen. They also check that a media content URI is resolved to the file path, that a recording
 * missing from the media store is shown without a duration and not sent, and that back asks before
 * returning to the camera.
 */
package com.dormetro.microvideo.ui.upload;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetro.microcamera.CameraActivity;
import com.dormetro.microcamera.Device;
import com.dormetro.microvideo.R;
import com.media.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewVideoActivityTest {

    @Before
    public void setUpDevice() {
        // Runs before each test, so every recording starts from the same device setup.
        Device.setUp();
    }

    @Test
    public void showsTheRecordingAndSendsItToPublish() throws Exception {
        Intent intent = Device.recordForReview();
        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class, intent).setup().get();
        // The label and the UploadInfo duration below carry the same length, once formatted as
        // 0'7" and once as the bare 7.
        assertEquals("0'7\"", ((TextView) review.findViewById(R.id.time_tv)).getText().toString());
        RelativeLayout videoLayout = (RelativeLayout) review.findViewById(R.id.videolayout);
        assertTrue(videoLayout.getChildAt(0) instanceof VideoView);

        review.onRightClick();
        // onRightClick is expected to start the publish screen and to finish this one.
        Intent publish = shadowOf(review).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        UploadInfo info = (UploadInfo) publish.getSerializableExtra("info");
        assertEquals(intent.getStringExtra("url"), info.getVideo());
        assertEquals("7", info.getDuration());
        // The cover image must already exist as a file by the time publish starts.
        assertTrue(new File(info.getImage()).isFile());
        assertTrue(review.isFinishing());
    }

    @Test
    public void aMediaUriIsReviewedAsItsOwnVideo() throws Exception {
        ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
        // Another video row is added first, so the lookup below has to find the recording's own
        // row rather than just any row.
        ContentValues earlier = new ContentValues();
        earlier.put(MediaStore.Video.Media.DATA, "/sdcard/DCIM/earlier.mp4");
        earlier.put(MediaStore.Video.Media.SIZE, 1000);
        earlier.put(MediaStore.Video.Media.DURATION, 3000);
        store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, earlier);
        Intent intent = Device.recordForReview();
        String path = intent.getStringExtra("url");
        // The row is found by file path, so the test expects recordForReview to have registered
        // the recording in the media store.
        Cursor row = store.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media._ID },
                MediaStore.Video.Media.DATA + "=?", new String[] { path }, null);
        assertTrue(row.moveToFirst());
        String uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0)).toString();
        row.close();

        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class,
                intent.putExtra("url", uri)).setup().get();
        assertEquals("0'7\"", ((TextView) review.findViewById(R.id.time_tv)).getText().toString());
        review.onRightClick();
        UploadInfo info = (UploadInfo) shadowOf(review).getNextStartedActivity().getSerializableExtra("info");
        assertEquals(path, info.getVideo());
    }

    @Test
    public void aRecordingTheMediaStoreDoesNotKnowIsShownButNotSent() throws Exception {
        Intent intent = Device.recordForReview();
        // Clearing every video row leaves the file without media-store data. The label then falls
        // back to 0, and publishing is refused with a toast.
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class, intent).setup().get();
        assertEquals("0", ((TextView) review.findViewById(R.id.time_tv)).getText().toString());
        assertTrue(((RelativeLayout) review.findViewById(R.id.videolayout)).getChildAt(0) instanceof VideoView);

        review.onRightClick();
        assertNull(shadowOf(review).getNextStartedActivity());
        assertEquals(review.getString(R.string.video_merge_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksAndReturnsToTheRecorder() throws Exception {
        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class,
                Device.recordForReview()).setup().get();
        review.onBackPressed();
        // Back opens a confirmation dialog. Pressing its positive button and draining the looper
        // returns to CameraActivity and finishes this screen.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        assertTrue(review.isFinishing());
    }
}
