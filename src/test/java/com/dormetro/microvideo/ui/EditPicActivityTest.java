/*
 * Checks EditPicActivity on a generated two-colour picture that is passed by path. One tap of the
 * edit button turns it a quarter. Saving then ends the screen with RESULT_OK and the new file's
 * path, while cancel ends it with RESULT_CANCELED. The activity's work runs as currentTask, so
 * each step waits for that field to be null again before the next tap. Native graphics mode makes
 * the bitmaps hold and decode real pixels.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPicActivityTest {

    /** A 40x20 picture, red on its left half and blue on its right. */
    static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns 20 to 39 are painted blue, which leaves columns 0 to 19 red.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // The activity receives only this file's path, in the picture_path_key extra.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private EditPicActivity open(File picture) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPicActivity.class);
        intent.putExtra("picture_path_key", picture.getPath());
        EditPicActivity activity = Robolectric.buildActivity(EditPicActivity.class, intent).setup().get();
        // The picture loads as a task, and currentTask being null again marks the end of loading.
        SignedIn.waitFor(() -> activity.currentTask == null);
        return activity;
    }

    @Test
    public void turnsThePictureAQuarterPerTapAndSavesIt() throws Exception {
        EditPicActivity activity = open(picture());
        activity.editButton.performClick();
        SignedIn.waitFor(() -> activity.currentTask == null);
        activity.saveButton.performClick();
        // The save is waited on by the activity finishing rather than by currentTask.
        SignedIn.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("picture_path_key");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The 40x20 picture turned a quarter becomes 20 wide and 40 high.
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // A clockwise quarter turn puts the left (red) half on top.
        assertTrue(Color.red(saved.getPixel(10, 5)) > 200);
        // Pixel (10, 35) lies in the bottom half, so it must be blue. A channel above 200 of 255
        // counts as that colour.
        assertTrue(Color.blue(saved.getPixel(10, 35)) > 200);
    }

    @Test
    public void cancelReturnsNoPicture() throws Exception {
        EditPicActivity activity = open(picture());
        activity.cancelButton.performClick();
        // Cancel finishes the activity at once, without any wait.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
