/*
 * Caches one upload cell's child views, set in UploadAdapter.createView and read back through the
 * view tag in bindView.
 */
package com.dormetro.microvideo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;

class UploadViewHolder2 {
	AsyncImageView thumbnail;
	ImageView playIcon;
	TextView timeText;
	TextView titleText;
	TextView deleteText;
	RelativeLayout itemLayout;
}
