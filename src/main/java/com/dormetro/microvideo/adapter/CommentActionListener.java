/*
 * Callbacks a comment row fires when its author avatar or reply icon is tapped.
 */
package com.dormetro.microvideo.adapter;

import com.dormetro.microvideo.types.CommentList.Comment;

public interface CommentActionListener {
	
	/**
	 * 点击评论作者头像.
	 */
	void onAuthorClick(Comment comment);

	/**
	 * 点击回复
	 */
	void onReplyClick(Comment comment);

}
