/*
 * Forwards an avatar tap to the adapter's actionListener.onAuthorClick, passing the comment
 * captured when the row was bound.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.types.CommentList.Comment;

class CommentAuthorClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final Comment comment;

	CommentAuthorClickListener(CommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.actionListener.onAuthorClick(this.comment);
	}
}
