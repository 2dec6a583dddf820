/*
 * Drives the recording screen with Robolectric on the device that Device prepares before each
 * test. The tests cover merged segments handed to review, dropped short or failed segments, the
 * minimum total length, a camera that cannot open, hold-to-record, camera switching with the grid,
 * and low storage. Device.record writes real MP4 segments, and the main looper is advanced by
 * hand.
 */
package com.dormetro.microcamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.dormetro.microvideo.ui.upload.ReviewVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.dormetro.microcamera.Device.openRecorder;
import static com.dormetro.microcamera.Device.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUpDevice() {
        Device.setUp();
    }

    @Test
    public void recordsMergesAndOpensTheReview() throws Exception {
        CameraActivity activity = openRecorder();
        // The screen opens camera 0, the back camera in Device.setUp.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        record(activity, 4000);
        record(activity, 3500);
        // Clicking the flash button here leads to the merge and then to the review screen.
        activity.findViewById(R.id.camera_flash_button).performClick();

        // awaitStarted sleeps and idles the looper until the review intent appears, up to 250
        // rounds of 20 ms.
        Intent review = Device.awaitStarted(activity);
        assertEquals(ReviewVideoActivity.class.getName(), review.getComponent().getClassName());
        String url = review.getStringExtra("url");
        IsoFile merged = new IsoFile(url);
        // Each Clips segment has a picture and a sound track, and the merged file must still have
        // just two.
        assertEquals(2, merged.getMovieBox().getBoxes(TrackBox.class).size());
        MovieHeaderBox header = merged.getMovieBox().getMovieHeaderBox();
        // Duration over timescale gives seconds; e.g. 7500 units at timescale 1000 give 7500 ms,
        // the 4000 + 3500 recorded, within 100 ms.
        long millis = header.getDuration() * 1000 / header.getTimescale();
        merged.close();
        assertEquals(7500, millis, 100);
        assertTrue(activity.isFinishing());
        // The segment files must be gone from the video directory once the merge is done.
        assertEquals(0, new File(StorageInfo.videoDirectory).list().length);

        // The merged file must be registered in the media store with the same duration, found by
        // its path in the _data column.
        Cursor known = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media.DURATION }, MediaStore.Video.Media.DATA + "=?",
                new String[] { url }, null);
        assertTrue(known.moveToFirst());
        assertEquals(millis, known.getLong(0));
        known.close();
    }

    @Test
    public void dropsSegmentsUnderASecondAndRefusesTooShortARecording() throws Exception {
        CameraActivity activity = openRecorder();
        View next = activity.findViewById(R.id.camera_flash_button);
        // A 600 ms segment is under a second and leaves no file behind.
        record(activity, 600);
        assertEquals(0, new File(StorageInfo.videoDirectory).list().length);
        record(activity, 5000);
        // 5 s in total is still too short, so the confirm button stays disabled.
        assertFalse(next.isEnabled());

        activity.onRecordConfirm(next);
        // Confirming anyway shows the too-short toast; after a second of looper time no activity
        // has started.
        assertEquals("没达到最小录制时间！", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Another 2.5 s brings the total to 7.5 s, which enables the button.
        record(activity, 2500);
        assertTrue(next.isEnabled());
    }

    /** A recorder that fails to stop, as one does that received no data. */
    @Implements(MediaRecorder.class)
    public static class FailingStop extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = FailingStop.class)
    public void aSegmentWhoseStopFailsIsNotKept() throws Exception {
        CameraActivity activity = openRecorder();
        record(activity, 3000);
        // With stop throwing, the 3 s segment is neither listed in videoPaths nor left on disk.
        assertTrue(activity.videoPaths.isEmpty());
        assertEquals(0, new File(StorageInfo.videoDirectory).list().length);
    }

    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraThatCannotOpenIsReportedAndTheScreenCloses() {
        // setup runs the whole start-up, where opening the camera throws and the error dialog
        // appears.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted to the main looper before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void holdingThePanelRecordsInTheOtherMode() throws Exception {
        CameraActivity activity = openRecorder();
        activity.findViewById(R.id.camera_mode_product).performClick();
        View panel = activity.findViewById(R.id.camera_control_panel);
        long now = SystemClock.uptimeMillis();
        // Touch down on the panel, then two seconds of looper time; the recorder must be recording
        // by then.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertNull(ReflectionHelpers.getField(activity, "mediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void switchesCameraAndTogglesTheGrid() {
        CameraActivity activity = openRecorder();
        activity.findViewById(R.id.camera_switch_button).performClick();
        // Switching reopens the camera as 1, the front one in Device.setUp.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(activity.isFinishing());

        View grid = activity.findViewById(R.id.grid_view);
        activity.onAddGrid(null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        activity.onAddGrid(null);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void warnsOfLowStorageAndDoesNotRecord() {
        // 1000 free blocks of 4096 bytes, set after the @Before default of 60000.
        Device.freeSpace(1000);
        CameraActivity activity = openRecorder();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The record button then starts no recorder.
        activity.findViewById(R.id.camera_encording_button).performClick();
        assertNull(ReflectionHelpers.getField(activity, "mediaRecorder"));
    }
}
