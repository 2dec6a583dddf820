/*
 * Cached title text and avatar image for a row in UserListAdapter.
 */
package com.dormetro.microvideo.adapter;

import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;

class TopicItemHolder {
	TextView title;
	AsyncImageView avatar;

}
