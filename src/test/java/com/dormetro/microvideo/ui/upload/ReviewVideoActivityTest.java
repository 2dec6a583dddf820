package com.dormetro.microvideo.ui.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewVideoActivityTest {

    @Before
    public void setUpDevice() {
        Device.setUp();
    }

    @Test
    public void showsTheRecordingAndSendsItToPublish() throws Exception {
        Intent intent = Device.recordForReview();
        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class, intent).setup().get();
        assertEquals("0'7\"", ((TextView) review.findViewById(R.id.time_tv)).getText().toString());
        RelativeLayout videoLayout = (RelativeLayout) review.findViewById(R.id.videolayout);
        assertTrue(videoLayout.getChildAt(0) instanceof VideoView);

        review.onRightClick();
        Intent publish = shadowOf(review).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        UploadInfo info = (UploadInfo) publish.getSerializableExtra("info");
        assertEquals(intent.getStringExtra("url"), info.getVideo());
        assertEquals("7", info.getDuration());
        assertTrue(new File(info.getImage()).isFile());
        assertTrue(review.isFinishing());
    }

    @Test
    public void backAsksAndReturnsToTheRecorder() throws Exception {
        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class,
                Device.recordForReview()).setup().get();
        review.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        assertTrue(review.isFinishing());
    }
}
