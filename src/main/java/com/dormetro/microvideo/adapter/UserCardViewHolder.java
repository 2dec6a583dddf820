/*
 * Widgets of one user card, filled by UserCardAdapter.bindView; FollowClickListener reads the
 * action button from it.
 */
package com.dormetro.microvideo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;

class UserCardViewHolder {
    AsyncImageView avatar;
    TextView name;
    ImageView actionButton;
    TextView summary;
    RelativeLayout container;

}
