/*
 * Resolves image sources in help HTML as drawable resource ids, each sized to a 15 by 15 dp
 * square.
 */
package com.dormetro.microvideo.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.dormetro.microvideo.util.AppUtils;

class HelpImageGetter implements Html.ImageGetter {

    final HelpActivity activity;

    HelpImageGetter(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        // 图片来源为资源文件 ID，这里直接转换为 int
        int id = Integer.parseInt(source);
        // A source that is not a number makes parseInt throw NumberFormatException before the
        // lookup.
        Drawable drawable = activity.getResources().getDrawable(id);
        drawable.setBounds(0, 0, AppUtils.dip2px(activity, 15), AppUtils.dip2px(activity, 15));
        return drawable;
    }
}
