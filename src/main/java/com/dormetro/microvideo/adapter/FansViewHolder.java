/*
 * Caches the child views of one fans row, filled by FansRowItem.createView and cast back from
 * RowViewHolder in bindViewHolder.
 */
package com.dormetro.microvideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;

public class FansViewHolder extends RowViewHolder {

    LinearLayout container;
    // 用户头像
    AsyncImageView avatar;
    // 用户名
    TextView nameText;
    TextView summaryText;
    ImageView focusIcon;

}
