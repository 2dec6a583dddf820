/*
 * Holds one comment row's child views, looked up once in CommentAdapter.createView and read back
 * in bindView through the view tag.
 */
package com.dormetro.microvideo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;

class CommentViewHolder {
	AsyncImageView avatar;
	TextView usernameView;
	TextView contentView;
	ImageView actionIcon;
	TextView replyView;
	RelativeLayout extraLayout;
	RelativeLayout itemLayout;
	
}
