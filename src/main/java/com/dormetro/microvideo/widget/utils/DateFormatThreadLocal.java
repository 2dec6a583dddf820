/*
 * Gives each thread its own yyyy-MM-dd SimpleDateFormat, because one instance shared between
 * threads is not thread-safe.
 */
package com.dormetro.microvideo.widget.utils;

import java.text.SimpleDateFormat;

final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createFormat();
    }
}
