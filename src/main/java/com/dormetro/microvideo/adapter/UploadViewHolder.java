/*
 * Holder for the pending-upload row: the status text and its layout, the progress bar, the retry
 * and cancel texts, the cover image, and a thumbnail that starts playback.
 */
package com.dormetro.microvideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;

/**
 * upload row 的viewholder
 * 
 */
public class UploadViewHolder extends RowViewHolder {

	public TextView status;
	public LinearLayout statusLayout;
	public ProgressBar progress;
	public TextView retryText;
	public AsyncImageView cover;
	public TextView cancelText;
	public ImageView thumbnail;

}
