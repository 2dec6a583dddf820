/*
 * Turns durations and dates into display text. formatDuration takes milliseconds and gives clock
 * style, formatDurationWithUnits takes seconds and appends the unit marks kept in the public
 * static fields, and formatDate prints a full timestamp.
 */
package com.dormetro.microvideo.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeFormatUtils {
	
	/**
	 * Unit marks used by formatDurationWithUnits. They are public and mutable, so changing them
	 * changes every later result.
	 */
	public static String minuteUnit = "'";
	public static String secondUnit = "\"";
	public static String hourUnit = "h";

	/**
	 * 毫秒转成时分秒 01:04:46
	 * 
	 * @param duration
	 */
	public static String formatDuration(String duration) {
		if (TextUtils.isEmpty(duration))
			return "00:00:00";
		else {
			// Input is milliseconds as text. For example, "3886000" is 3886 s, which is 1 h 4 min
			// 46 s and gives "1:04:46". Anything under an hour gives "mm:ss". Non-numeric text
			// throws NumberFormatException.
			int totalSeconds = Integer.parseInt(duration) / 1000;
			int seconds = totalSeconds % 60;
			int minutes = (totalSeconds / 60) % 60;
			int hours = totalSeconds / 3600;
			StringBuilder mFormatBuilder = new StringBuilder();
			Formatter mFormatter = new Formatter(mFormatBuilder,
					Locale.getDefault());
			mFormatBuilder.setLength(0);
			if (hours > 0) {
				return mFormatter.format("%d:%02d:%02d", hours, minutes,
						seconds).toString();
			} else {
				return mFormatter.format("%02d:%02d", minutes, seconds)
						.toString();
			}
		}
	}

	public static String formatDate(Date date) {
		// A new formatter on each call, using the default time zone and locale, so no
		// SimpleDateFormat is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * 秒转成时分秒 1h4'46"
	 * @param duration
	 */
	public static String formatDurationWithUnits(String duration) {
		if (TextUtils.isEmpty(duration)){
			return "0";
		}
		
		// Input is seconds, and any fraction is dropped. "3886" gives 1h4'46", and "75.9" gives
		// 1'15", with no leading zeros.
		double totalSeconds = Double.parseDouble(duration);
		int seconds = (int)totalSeconds % 60;
		int minutes = (int)(totalSeconds / 60) % 60;
		int hours = (int)totalSeconds / 3600;
		
		StringBuilder mFormatBuilder = new StringBuilder();
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatBuilder.append( hours + hourUnit + minutes + minuteUnit + seconds+ secondUnit).toString();
		} else {
			return mFormatBuilder.append( minutes + minuteUnit + seconds+ secondUnit).toString();
		}
	}

}
