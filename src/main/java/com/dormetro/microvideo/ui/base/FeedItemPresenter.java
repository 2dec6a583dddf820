/*
 * Fills CustomFeedDetailsView rows or a detail view with feed data and carries out the actions
 * those views trigger: opening details, favoring, forwarding through a share grid, reporting and
 * deleting. Every bound view gets the same FeedActionListener, which calls back into this
 * presenter. Network replies go to FavorCallback, ResultToastCallback and FeedDeleteCallback, each
 * built with this presenter. toggleFavor keeps the feed and view being toggled in fields, and
 * forwarding keeps its feed in static fields, so only the latest request of each kind is
 * remembered.
 */
package com.dormetro.microvideo.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.adapter.RowAdapter;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.RequestResult;
import com.dormetro.microvideo.ui.FeedDetailsActivity;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;
import com.dormetro.microvideo.ui.view.FeedDetailsClickListener;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.util.TimeFormatUtils;
import com.dormetro.microvideo.widget.CustomScalableView;
import com.dormetro.microvideo.widget.utils.share.PlatformGridView;
import com.dormetro.microvideo.widget.utils.share.ShareResultCallback;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.umeng.analytics.MobclickAgent;
import net.tsz.afinal.http.AjaxParams;

public class FeedItemPresenter implements ShareResultCallback {
	Activity activity;
	/**
	 * hideUserInfo with allowMyHome turns off the jump to an author's home; showPlayCount and
	 * allowMyHome also pick how each row's action icon is shown.
	 */
	boolean hideUserInfo;
	boolean showPlayCount;
	boolean allowMyHome;
	ShareFactory shareController;
	BaseListAdapter<FeedList.Feed> listAdapter;
	RowAdapter<FeedList.Feed> adapter;
	/**
	 * Feed and love-count view of the most recent favor toggle, overwritten by each toggleFavor
	 * call.
	 */
	FeedList.Feed currentFeed;
	CustomScalableView currentScalableView;

	private FeedDetailsClickListener itemClickListener = new FeedActionListener(this);
	final ShareCallback shareCallback = new ShareCallback(this);

	/**
	 * Static, so shared by every presenter; onForwardClick writes the forwarded feed's count and
	 * its feed/view pair here before the share grid opens.
	 */
	static int sharedForwardCount;
    static FeedViewBinding sharedBinding = new FeedViewBinding();

	PlatformGridView shareGrid;

	/**
	 * Set by bindFeedDetail and never cleared, so after a detail view is bound, comment and title
	 * taps no longer open FeedDetailsActivity.
	 */
	boolean feedBound;
    UserPrefs prefs;

	/**
	 * Reused for every favor request; each toggle puts flag, feedid, isforward and platform again,
	 * replacing the previous values.
	 */
	AjaxParams favorParams = new AjaxParams();

	private DataCallback favorListener = new FavorCallback(this);

	/**
	 * The share controller, preferences and share grid are all built from this activity;
	 * setActivity later changes only the activity field.
	 */
	public FeedItemPresenter(Activity activity, boolean hideUserInfo, boolean showPlayCount, boolean allowMyHome) {
		this.activity = activity;
		this.hideUserInfo = hideUserInfo;
		this.showPlayCount = showPlayCount;
		this.allowMyHome = allowMyHome;

        shareController = ShareFactory.getInstance().init(activity);
        prefs = new UserPrefs(activity);
        initShare(activity);
	}

	/**
	 * Throws ClassCastException if the view is not a CustomFeedDetailsView.
	 */
	FeedList.Feed getFeedFromView(View view) {
		return ((CustomFeedDetailsView) view).getFeed();
	}

	void openFeedDetail(View view) {
		// The feed is stored in the global AppConfig.currentFeed as well as passed as the "feed"
		// extra.
		AppConfig.currentFeed = getFeedFromView(view);
		MobclickAgent.onEvent(activity, "获取feed详情", "Mine");
		Intent intent = new Intent(activity, FeedDetailsActivity.class);
		intent.putExtra("feed", getFeedFromView(view));
		activity.startActivity(intent);
		
	}

	final void showDeleteConfirm(final FeedList.Feed feed) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);

		builder.setIcon(R.drawable.ico_delete);
		builder.setTitle(activity.getString(R.string.tip));
		builder.setMessage(activity.getString(R.string.delete_feed_confirm));

		builder.setPositiveButton(
				activity.getString(R.string.confirm), new DeleteConfirmListener(this, feed));
		builder.setNegativeButton(
				activity.getString(R.string.cancel), null);
		builder.show();
	}

	/**
	 * Builds a comma-separated list of bound platforms. For example, with both bound,
	 * "sina,tencent," loses its last character to become "sina,tencent"; with none bound, the
	 * empty string is left as is.
	 */
	final String getShareChannels() {
	
		StringBuffer sb = new StringBuffer("");
		if (shareController.isPlatformBound(Platform.SINA)) {
			sb.append("sina,");
		}

		if (shareController.isPlatformBound(Platform.TENCENT)) {
			sb.append("tencent,");
		}

		if (sb.length() > 0) {
			sb.replace(sb.length() - 1, sb.length(), "");
		}

		return sb.toString();

	}

	private void showFirstFavorHint() {
        // The hint shows once: the flag is cleared before the dialog appears, and toggleFavor
        // sends nothing while the flag is set, so the first love tap only shows this hint.
        if (prefs.isFirstRunDefault.get()) {
            prefs.isFirstRunDefault.set(false);

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getString(R.string.first_run_default));
			builder.setPositiveButton(activity.getString(R.string.dialog_ok), new DismissClickListener(this));
			builder.show();
		}
	}

	/**
	 * The list position is stored on the feed so inline playback can read feed.getPosition().
	 * Unlike bindFeedDetail, it also sets the action icon and hides the video info for a feed that
	 * is playing, so a rebound row matches its playback state.
	 */
	public void bindFeedItem(int position, FeedList.Feed feed, final CustomFeedDetailsView view) {
        feed.setPosition(position);

		view.setUserHeaderImg(feed.getAuthor().getHead());
		view.setUserName(feed.getAuthor().getUsername());
		view.setFeedTime(feed.getStrtime());
		view.setActionIconVisible(showPlayCount, allowMyHome);
		view.setFeedPlayCount(String.valueOf(feed.getPlay_count()) + activity.getString(R.string.play_count_hint));
		view.setFeedTitle(feed.getTitle());
		view.setVideoDuration(TimeFormatUtils.formatDurationWithUnits(feed.getDuration()));
		view.setForwardCount(String.valueOf(feed.getForward_count()));
		view.setLoveCountBg(feed.isIsfavor());
		view.setLoveCount(String.valueOf(feed.getFavor_count()));
		view.setCommentCount(String.valueOf(feed.getComment_count()));
		view.setVideoImg(feed.getImageurl());
		view.setFeed(feed);
		view.setOnClickEventClickListener(itemClickListener);
		view.setVideoInfoHidden(feed.isPlaying());
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Runs from the constructor; calling it again replaces the grid with one built for the new
	 * context.
	 */
	public void initShare(Context context) {
		shareGrid = new PlatformGridView(context);
		shareGrid.updateContext(context);
	}

	public void setAdapter(RowAdapter<FeedList.Feed> adapter) {
		this.adapter = adapter;
	}

	protected void showReportDialog(FeedList.Feed feed) {

		View view = activity.getLayoutInflater().inflate(R.layout.layout_report_view, null);
		RelativeLayout report_porn = (RelativeLayout) view.findViewById(R.id.report_porn_btn);
		RelativeLayout report_bad_feed = (RelativeLayout) view.findViewById(R.id.report_bad_feed_btn);
		RelativeLayout report_police = (RelativeLayout) view.findViewById(R.id.report_police_btn);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel_report);

		TextView report_porn_text = (TextView) view.findViewById(R.id.report_porn_text);
		TextView report_bad_feed_text = (TextView) view.findViewById(R.id.report_bad_feed_text);
		TextView report_police_text = (TextView) view.findViewById(R.id.report_police_text);

		report_porn_text.setText(activity.getString(R.string.report_porn));
		report_bad_feed_text.setText(activity.getString(R.string.report_bad_feed));
		report_police_text.setText(activity.getString(R.string.report_police));

		// One listener handles all three reason rows and the cancel button, and dismisses this
		// dialog after any of them.
		Dialog dlg = new Dialog(activity, R.style.alertDialog);

		ReportOptionListener clickListener = new ReportOptionListener(this, feed, dlg);
		report_porn.setOnClickListener(clickListener);
		report_bad_feed.setOnClickListener(clickListener);
		report_police.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);

		dlg.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The dialog spans the full display width, with its y offset set to the display height;
		// tapping outside cancels it.
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0;
		lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * type is 1, 2 or 3 as chosen in ReportOptionListener; the reply is parsed as BaseResult and
	 * passed to ResultToastCallback.
	 */
	protected void reportFeed(FeedList.Feed feed, int type) {


		MobclickAgent.onEvent(activity, "举报feed");

		if (!AppUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, activity.getString(R.string.nonetwork_hint), Toast.LENGTH_LONG).show();
		} else {

			AjaxParams reportRequestParams = new AjaxParams();
			reportRequestParams.put("feedid", feed.getFeedid());
			reportRequestParams.put("type", String.valueOf(type));

			RequestManager.getInstance(activity).request("post",
					"http://api.videoservice.example/feed/report/", reportRequestParams, new ResultToastCallback(this),
					BaseResult.class);
		}

	}

	/**
	 * Unlike bindFeedItem, this sets no position, action icon or video-info state, and it marks
	 * the presenter as showing a detail view.
	 */
	public void bindFeedDetail(FeedList.Feed feed, CustomFeedDetailsView view) {
		this.feedBound = true;

		view.setUserHeaderImg(feed.getAuthor().getHead());
		view.setUserName(feed.getAuthor().getUsername());
		view.setFeedTime(feed.getStrtime());
		view.setFeedPlayCount(String.valueOf(feed.getPlay_count()) + activity.getString(R.string.play_count_hint));
		view.setFeedTitle(feed.getTitle());
		view.setVideoDuration(TimeFormatUtils.formatDurationWithUnits(feed.getDuration()));
		view.setForwardCount(String.valueOf(feed.getForward_count()));
		view.setLoveCountBg(feed.isIsfavor());
		view.setLoveCount(String.valueOf(feed.getFavor_count()));
		view.setCommentCount(String.valueOf(feed.getComment_count()));
		view.setVideoImg(feed.getImageurl());
		view.setFeed(feed);
		view.setOnClickEventClickListener(itemClickListener);

	}

	protected void toggleFavor(final FeedList.Feed feed, CustomScalableView box) {
		// While the first-run flag is set, a love tap only shows the hint and sends no request.
		if (prefs.isFirstRunDefault.get()) {
			showFirstFavorHint();
		} else {
			this.currentFeed = feed;
			this.currentScalableView = box;
			// flag "1" removes the favor, "0" adds it
			if (feed.isIsfavor()) {
				MobclickAgent.onEvent(activity, "取消喜欢");
				favorParams.put("flag", "1");
			} else {
				favorParams.put("flag", "0");
				MobclickAgent.onEvent(activity, "喜欢feed");
			}

			favorParams.put("feedid", String.valueOf(feed.getFeedid()));
			// With love sync on, isforward is "1" and platform lists the bound channels from
			// getShareChannels; otherwise isforward is "0" and platform is empty.
			boolean forward = prefs.isLoveSync.get();
			favorParams.put("isforward",forward ? "1" : "0");
			favorParams.put("platform",forward ? getShareChannels() : "");

			RequestManager.getInstance(activity).request("get",
					"http://api.videoservice.example/feed/favor/", favorParams, favorListener,
					RequestResult.class);
		}
	}

	@Override
	public void onShareResult(boolean shared) {
		setShareVisible(shared);
	}

	/**
	 * The feed and the count view found below are handed to FeedDeleteCallback, which receives the
	 * server's reply.
	 */
	protected void deleteFeed(final FeedList.Feed feed) {
		AppUtils.showTip(activity, activity.getString(R.string.deleting));

		// The home page's video count; other screens have none (null).
		final TextView videoCountView = (TextView) activity.findViewById(R.id.countview_home_video);

		AjaxParams deleteParams = new AjaxParams();
		deleteParams.put("feedid", feed.getFeedid());
		RequestManager.getInstance(activity).request(
				"post",
				"http://api.videoservice.example/feed/delete/",
				deleteParams,
				new FeedDeleteCallback(this, feed, videoCountView),
				RequestResult.class);

	}

	/**
	 * onShareResult routes here: true ends in shareCallback.onShareSuccess and false in
	 * onShareFailure.
	 */
	public void setShareVisible(boolean visible) {
		if (shareCallback != null) {
			if (visible) {
				shareCallback.onShareSuccess();
			} else {
				shareCallback.onShareFailure();
			}
		}
	}

}
