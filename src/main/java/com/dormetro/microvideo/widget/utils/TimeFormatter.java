/*
 * Turns a write time into a short Chinese relative label. The long overload wraps its value in a
 * Date and calls the Date version. That version first compares local yyyy-MM-dd strings from the
 * per-thread formatter. On the same day it reports minutes or hours; otherwise it counts local day
 * numbers and picks yesterday, the day before, N days ago, or the full date.
 */
package com.dormetro.microvideo.widget.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
    private static final ThreadLocal<SimpleDateFormat> dayFormat =
            new DateFormatThreadLocal();

    public static String toRelativeTime(long writeTime) {
        return toRelativeTime(new Date(writeTime));
    }

    public static String toRelativeTime(Date writeDate) {
        String relativeTime = "";
        // Only the Date overload can see null, because the long overload always builds a Date.
        if (writeDate == null) {
            relativeTime = "Unknown";
        } else {
            Calendar nowCal = Calendar.getInstance();
            // Equal day strings mean the same local calendar day, so a write at 23:50 seen at
            // 00:10 takes the other branch even though only 20 minutes passed.
            if (dayFormat.get().format(nowCal.getTime()).equals(dayFormat.get().format(writeDate))) {
                // Integer division truncates, so 90 minutes gives hours 1 and "1小时前", and 59
                // minutes gives 0 and falls through to minutes.
                int hours = (int) ((nowCal.getTimeInMillis() - writeDate.getTime()) / (1000 * 60 * 60));
                if (hours == 0) {
                    // The floor of 1 keeps a write 20 seconds old, or one slightly later the same
                    // day, from showing as 0 minutes.
                    relativeTime = Math.max((nowCal.getTimeInMillis() - writeDate.getTime()) / (1000 * 60), 1) + "分钟前";
                } else {
                    relativeTime = hours + "小时前";
                }
            } else {
                // These day numbers divide local millis (epoch millis plus the default time zone's
                // offset) by 86,400,000, so they count local days, as the day strings above do.
                long days = ((writeDate.getTime() + nowCal.getTimeZone().getOffset(writeDate.getTime())) / (24 * 60 * 60 * 1000));
                int nowday = (int) ((nowCal.getTimeInMillis() + nowCal.getTimeZone().getOffset(nowCal.getTimeInMillis())) / (24 * 60 * 60 * 1000) - days);

                if (nowday == 0) {
                    int hours = (int) ((nowCal.getTimeInMillis() - writeDate.getTime()) / (1000 * 60 * 60));
                    if (hours == 0) {
                        relativeTime = Math.max((nowCal.getTimeInMillis() - writeDate.getTime()) / (1000 * 60), 1) + "分钟前";
                    } else {
                        relativeTime = hours + "小时前";
                    }
                } else if (nowday == 1) {
                    relativeTime = "昨天";
                } else if (nowday == 2) {
                    relativeTime = "前天";

                } else if (nowday > 2 && nowday <= 10) {
                    // Example: a write 5 local days back gives "5天前"; 11 days back goes to the
                    // next branch and shows the date instead.
                    relativeTime = nowday + "天前";

                } else if (nowday > 10) {
                    relativeTime = dayFormat.get().format(writeDate);

                } else {
                    // Only a negative day count, meaning a write date on a later local day,
                    // reaches this branch, and it gets an empty label.
                    relativeTime = "";
                }
            }
        }
        return relativeTime;
    }

}
