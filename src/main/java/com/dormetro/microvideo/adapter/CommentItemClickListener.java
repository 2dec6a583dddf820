/*
 * Reports a tap on a comment's item layout to the adapter's ItemClickListener with the tapped
 * view, the bind-time position and the comment; a tap does nothing while no listener is set.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.types.CommentList.Comment;

class CommentItemClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final int position;
	final Comment comment;
	

	CommentItemClickListener(CommentAdapter adapter,int position, Comment comment) {
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
	    if(adapter.itemClickListener!=null){
            adapter.itemClickListener.onItemClick(v, position, comment);
        }
	}
}
