package com.rentalor.util;

import android.util.Log;

/**
 * Debug log of the image widgets.
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
