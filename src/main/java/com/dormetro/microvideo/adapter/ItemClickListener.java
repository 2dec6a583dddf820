/*
 * Called by CommentItemClickListener with the tapped view, position and comment.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.types.CommentList.Comment;

public interface ItemClickListener {
	
	void onItemClick(View v, int position, Comment comment);


}
