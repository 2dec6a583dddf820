/*
 * Routes every tap on a CustomFeedDetailsView to the FeedItemPresenter that bound it, and each
 * handler recovers the feed from the tapped view through getFeedFromView. Most handlers first
 * check the network and show a toast instead of acting when it is down; forward and footer taps
 * skip that check. The presenter's flags decide whether author taps open MyHomeActivity and
 * whether comment and title taps open the detail screen.
 */
package com.dormetro.microvideo.ui.base;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.MyHomeActivity;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;
import com.dormetro.microvideo.ui.view.FeedDetailsClickListener;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.widget.utils.share.ShareBroadCastReceiver;
import com.umeng.analytics.MobclickAgent;

class FeedActionListener implements FeedDetailsClickListener {
	final FeedItemPresenter presenter;
	FeedActionListener(FeedItemPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onUserHeaderClick(View box) {

		if (!AppUtils.isNetworkAvailable(presenter.activity)) {
			Toast.makeText(presenter.activity, presenter.activity.getString(R.string.nonetwork_hint), Toast.LENGTH_LONG).show();
		} else {
			// When user info is hidden and the own-home screen is allowed, a header tap does
			// nothing; every other combination opens MyHomeActivity with the author's user id.
			if (presenter.hideUserInfo && presenter.allowMyHome) {
				
			} else {
				Intent intent = new Intent(presenter.activity, MyHomeActivity.class);
				intent.putExtra("userid", presenter.getFeedFromView(box).getUserid());
				presenter.activity.startActivity(intent);
			}
		}

	}

	@Override
	public void onUserNameClick(View box) {
		if (!AppUtils.isNetworkAvailable(presenter.activity)) {
			Toast.makeText(presenter.activity, presenter.activity.getString(R.string.nonetwork_hint), Toast.LENGTH_LONG).show();
		} else {
			// Same rule as the header tap, so name and header taps always behave alike.
			if (presenter.hideUserInfo && presenter.allowMyHome) {
				
			} else {
				Intent intent = new Intent(presenter.activity, MyHomeActivity.class);
				intent.putExtra("userid", presenter.getFeedFromView(box).getUserid());
				presenter.activity.startActivity(intent);
			}
		}

	}

	@Override
	public void onLoveClick(View box) {
		if (!AppUtils.isNetworkAvailable(presenter.activity)) {
			Toast.makeText(presenter.activity, presenter.activity.getString(R.string.nonetwork_hint), Toast.LENGTH_LONG).show();
		} else {
			// The cast requires the tapped view to be a CustomFeedDetailsView, whose love TextView
			// is handed over so the favor reply can update it.
			CustomFeedDetailsView feedDetailsView = (CustomFeedDetailsView) box;
			presenter.toggleFavor(presenter.getFeedFromView(box), feedDetailsView.getLoveTextView());
		}
	}

	@Override
	public void onCommentClick(View box) {
		if (!AppUtils.isNetworkAvailable(presenter.activity)) {
			Toast.makeText(presenter.activity, R.string.nonetwork_hint, Toast.LENGTH_LONG).show();
		} else {
			// feedBound is set by bindFeedDetail, so on a detail screen comment taps do nothing
			// instead of opening the detail again.
			if (!presenter.feedBound) {
				presenter.openFeedDetail(box);
			}
		}

	}

	@Override
	public void onTitleClick(View box) {
		if (!AppUtils.isNetworkAvailable(presenter.activity)) {
			Toast.makeText(presenter.activity, presenter.activity.getString(R.string.nonetwork_hint), Toast.LENGTH_LONG).show();
		} else {
			if (!presenter.feedBound) {
				presenter.openFeedDetail(box);
			}
		}

	}

	@Override
	public void onForwardClick(View box) {


		MobclickAgent.onEvent(presenter.activity, "转发feed");

		// Forwarding stores its state in static fields on FeedItemPresenter: the pending share
		// listener, the forward count and the feed/view pair. As a result only the latest forward
		// is remembered, and a second forward overwrites the first.
		ShareBroadCastReceiver.setPendingListener(presenter);
		FeedList.Feed feed = presenter.getFeedFromView(box);
        CustomFeedDetailsView feedDetailsView = (CustomFeedDetailsView) box;

		FeedItemPresenter.sharedForwardCount = feed.getForward_count();
		FeedItemPresenter.sharedBinding.setData(feed, feedDetailsView);

		// If the share grid is missing, the state above is still stored but nothing is shown.
		if (presenter.shareGrid != null) {
			presenter.shareGrid.setOnPlatformSelectListener(presenter.shareCallback);
			presenter.shareGrid.show(presenter.activity);
		}
	}

	@Override
	public void onFooterClick(View box) {
		// No network check here, because reportFeed checks the network itself before sending.
		presenter.showReportDialog(presenter.getFeedFromView(box));
	}

	@Override
	public void onVideoPlayClick(View box) {

		MobclickAgent.onEvent(presenter.activity, "播放feed");

		if (!AppUtils.isNetworkAvailable(presenter.activity)) {
			Toast.makeText(presenter.activity, presenter.activity.getString(R.string.nonetwork_hint), Toast.LENGTH_LONG).show();
		} else {
			CustomFeedDetailsView feedDetailsView = (CustomFeedDetailsView) box;
			FeedList.Feed feed = presenter.getFeedFromView(box);
			// Below API 14 the video plays in a separate activity by URL and feed id. From 14 on
			// it plays inline inside the row's view: the cover info is hidden and the presenter is
			// registered as listener before play starts.
			if (Build.VERSION.SDK_INT < 14) {
				AppUtils.startPlayActivity(presenter.activity, feed.getVideourl(), feed.getFeedid());
			} else {
				feedDetailsView.setVideoInfoHidden(true);
				VideoPlayManager.getInstance(presenter.activity).setListener(presenter);
				VideoPlayManager.getInstance(presenter.activity).play(feed,feed.getPosition(), feedDetailsView);
			}
		}

	}

	@Override
	public void onActionIconClick(View box) {

		if (!AppUtils.isNetworkAvailable(presenter.activity)) {
			Toast.makeText(presenter.activity, presenter.activity.getString(R.string.nonetwork_hint), Toast.LENGTH_LONG).show();
		} else {
			FeedList.Feed feed = presenter.getFeedFromView(box);
			// The action icon acts as delete: nothing is sent until the user confirms the dialog.
			presenter.showDeleteConfirm(feed);
		}

	}
}
