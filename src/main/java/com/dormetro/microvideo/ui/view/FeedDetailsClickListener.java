/*
 * Callbacks from CustomFeedDetailsView, one for each clickable child, each given the details view
 * itself instead of the child that was tapped.
 */
package com.dormetro.microvideo.ui.view;

import android.view.View;

public interface FeedDetailsClickListener
{
  void onUserHeaderClick(View view);
  
  void onUserNameClick(View view);
  
  void onLoveClick(View view);
  
  void onCommentClick(View view);
  
  void onTitleClick(View view);
  
  void onForwardClick(View view);
  
  void onFooterClick(View view);
  
  void onVideoPlayClick(View view);
  
  void onActionIconClick(View view);
}
