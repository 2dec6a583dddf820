/*
 * Cached widget references for a feed row: avatar image, title and subtitle text, an icon and a
 * container layout.
 */
package com.dormetro.microvideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;

class FeedViewHolder {
	AsyncImageView avatar;
	TextView title;
	TextView subtitle;
	ImageView icon;
	LinearLayout layout;

}
