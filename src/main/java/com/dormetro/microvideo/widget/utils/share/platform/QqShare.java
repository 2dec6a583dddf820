/*
 * Shares a feed to QQ or Qzone through the Tencent SDK and starts QQ login. share builds the
 * request in a reused Bundle, using the Qzone call with an image list or the QQ call with a single
 * image and cflag. It passes a QqShareListener that relays the outcome to the ShareListener. login
 * passes a QqLoginListener that reports the token to the PlatformListener from setListener, so
 * setListener has to run before login for the result to be delivered.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.utils.share.AbstractShare;
import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShare extends AbstractShare<FeedList.Feed> {
	/**
	 * Read by QqUiListener and QqLoginListener; while it is null, login results and failures are
	 * dropped.
	 */
	PlatformListener listener;
	private QQAuth qqAuth;
	/**
	 * The bundle is a field; each share call clears the keys an earlier call put.
	 */
	private Bundle bundle = null;
	private Tencent mTencent;


	public QqShare(Context context) {
		super(context);
		bundle = new Bundle();
		// Both SDK objects are created from the same app id. login and logout run only while
		// qqAuth is non-null, though login itself goes through mTencent.
		mTencent = Tencent.createInstance(AppConfig.shareAppIdQq, context);
		qqAuth = QQAuth.createInstance(AppConfig.shareAppIdQq, context);
	}

	@Override
	public void share(FeedList.Feed feed, final Platform platform,
			final ShareListener listener) {
		String title = feed.getTitle();
		String targetUrl = AppConfig.feedShareUrlPrefix + feed.getFeedid();
		String imageurl = feed.getImageurl();
		bundle.clear();

		// For any platform other than QZONE, cflag stays 2, which is the value the QQ branch puts
		// in the bundle.
		int cflag = 2;
		if (platform == Platform.QQZONE) {
			cflag = 1;
		}
		if (platform == Platform.QQZONE) {
			bundle.putInt("req_type", 1);
			bundle.putString("title", title);
			bundle.putString("summary", "");
			bundle.putString("targetUrl", targetUrl);

			// Qzone takes the image as a one-element list under imageUrl, while the QQ branch puts
			// it as a plain string.
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(imageurl);
			bundle.putStringArrayList("imageUrl",
					imageUrls);
			mTencent.shareToQzone(activity, bundle, new QqShareListener(this,
					listener));
		} else {
			bundle.putString("title", title);
			bundle.putString("summary", "");
			bundle.putString("targetUrl", targetUrl);
			bundle.putString("imageUrl", imageurl);
			bundle.putString("appName",
					activity.getResources().getString(R.string.app_name));
			bundle.putInt("cflag", cflag);
			mTencent.shareToQQ(activity, bundle, new QqShareListener(this,
					listener));
		}

	}

	public void login(Platform platform) {
		if (qqAuth != null) {
			QqLoginListener listener = new QqLoginListener(this, platform);
			// getContext() must be an Activity, or this cast throws ClassCastException.
			mTencent.login((Activity) getContext(), "all", listener);
		}
	}

	// 注册监听器
	public void setListener(PlatformListener listener) {
		this.listener = listener;
	}

	public void logout() {
		if (qqAuth != null)
			qqAuth.logout(getContext());
	}

}
