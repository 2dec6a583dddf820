/*
 * Positive-button handler for the delete confirmation built by
 * FeedItemPresenter.showDeleteConfirm; it keeps the feed chosen when the dialog opened and passes
 * it to presenter.deleteFeed, whatever the value of which.
 */
package com.dormetro.microvideo.ui.base;

import android.content.DialogInterface;

import com.dormetro.microvideo.types.FeedList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final FeedItemPresenter presenter;
	final FeedList.Feed feed;

	DeleteConfirmListener(FeedItemPresenter presenter, FeedList.Feed feed) {
		this.presenter = presenter;
		this.feed = feed;
	}

  @Override
  public void onClick(DialogInterface dialog, int which) {
	  presenter.deleteFeed(feed);
  }

}
