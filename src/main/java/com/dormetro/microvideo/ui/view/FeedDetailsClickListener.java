package com.dormetro.microvideo.ui.view;

import android.view.View;

/**
 * Callbacks from CustomFeedDetailsView. Each receives that item view, not the tapped child, so
 * getFeed() on it identifies the feed.
 */
public abstract interface FeedDetailsClickListener
{
  public abstract void onUserHeaderClick(View view);
  
  public abstract void onUserNameClick(View view);
  
  public abstract void onLoveClick(View view);
  
  public abstract void onCommentClick(View view);
  
  public abstract void onTitleClick(View view);
  
  public abstract void onForwardClick(View view);
  
  public abstract void onFooterClick(View view);
  
  public abstract void onVideoPlayClick(View view);
  
  public abstract void onActionIconClick(View view);
}
