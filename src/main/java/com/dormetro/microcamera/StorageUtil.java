package com.dormetro.microcamera;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, made when missing. The paths have no trailing "/", since
 * the callers add one before the file name.
 */
public class StorageUtil {

    /** Where the thumbnails of the videos to upload are saved. */
    public static String getStorageDir() {
        return dir("elves/thumbnail");
    }

    /** Where the merged recording is written. */
    public static String getOutputDirectory() {
        return dir("elves/video");
    }

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
