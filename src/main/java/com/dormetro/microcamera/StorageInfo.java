package com.dormetro.microcamera;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The storage the segments are recorded to.
 */
public class StorageInfo {
	/** No storage is mounted. */
	public static final long UNAVAILABLE = -1L;
	/** The folder for the segments can't be made or written. */
	public static final long NOT_WRITABLE = -2L;
	/** The storage is being checked. */
	public static final long PREPARING = -3L;

	/** Where the segments are recorded; set by getAvailableSpace. */
	public static String videoDirectory;

	/** The free bytes where the segments go, or one of the negative states above. */
	public static long getAvailableSpace() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_CHECKING.equals(state)) {
			return PREPARING;
		}
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			return UNAVAILABLE;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "elves/record");
		dir.mkdirs();
		if (!dir.isDirectory() || !dir.canWrite()) {
			return NOT_WRITABLE;
		}
		videoDirectory = dir.getAbsolutePath();
		StatFs stat = new StatFs(videoDirectory);
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
