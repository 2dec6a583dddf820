package com.dormetro.microcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.dormetro.microvideo.Clips;
import com.dormetro.microvideo.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device under the recording screen (a back and a front camera, mounted storage with room, a
 * media store), and the user's hands on the recorder.
 */
public final class Device {

    public static void setUp() {
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freeSpace(60000);
        MediaStoreProvider.install();
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /** Free blocks of 4096 bytes on the external storage. */
    static void freeSpace(int blocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, blocks, blocks);
    }

    /** Opens the recorder as the record button does, and makes its preview surface. */
    public static CameraActivity openRecorder() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.surfaceChanged(new DeviceSurface(), 0, 480, 640);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Records one segment of the given length; the clip lands where the recorder writes. */
    public static void record(CameraActivity activity, long millis) throws Exception {
        View button = activity.findViewById(R.id.camera_encording_button);
        button.performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "mediaRecorder");
        Clips.write(shadowOf(recorder).getOutputPath(), millis);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        button.performClick();
    }

    /** Records 7.5 s, confirms, and returns the intent that opens the review. */
    public static Intent recordForReview() throws Exception {
        CameraActivity activity = openRecorder();
        record(activity, 4000);
        record(activity, 3500);
        activity.findViewById(R.id.camera_flash_button).performClick();
        Intent review = awaitStarted(activity);
        // what the device's player reads from the file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(review.getStringExtra("url")),
                new ShadowMediaPlayer.MediaInfo(7500, 0));
        return review;
    }

    /** Runs the main looper until the activity has started another one. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The preview surface the device's window hands to the activity. */
    static class DeviceSurface implements SurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        public Surface getSurface() { return surface; }
        public boolean isCreating() { return true; }
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Canvas lockCanvas() { return null; }
        public Canvas lockCanvas(Rect dirty) { return null; }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 640); }
    }
}
