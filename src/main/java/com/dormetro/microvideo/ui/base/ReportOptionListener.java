/*
 * Click handler shared by the report dialog's three reason rows and its cancel button. A reason
 * row sends reportFeed with its own type, and every click, cancel included, dismisses the dialog.
 */
package com.dormetro.microvideo.ui.base;

import android.app.Dialog;
import android.view.View;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;

class ReportOptionListener implements View.OnClickListener {

	final FeedItemPresenter presenter;
	final FeedList.Feed feed;
	final Dialog dialog;

	ReportOptionListener(FeedItemPresenter presenter, FeedList.Feed feed, Dialog dialog) {
		this.presenter = presenter;
		this.feed = feed;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Porn row sends type 1, bad-feed row type 2 and police row type 3; the cancel button
		// falls to default and sends nothing.
		switch (v.getId()) {
		case R.id.report_porn_btn:
			presenter.reportFeed(feed, 1);
			break;
		case R.id.report_bad_feed_btn:
			presenter.reportFeed(feed, 2);
			break;
		case R.id.report_police_btn:
			presenter.reportFeed(feed, 3);
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
