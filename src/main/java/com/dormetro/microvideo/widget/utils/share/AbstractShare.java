/*
 * Base class for the per-platform share senders. It keeps the share title and content strings, the
 * context as both Context and Activity, and an AccountBinder, and leaves share(feed, platform,
 * listener) to subclasses.
 */
package com.dormetro.microvideo.widget.utils.share;

import android.app.Activity;
import android.content.Context;

import com.dormetro.microvideo.widget.utils.share.platform.Platform;

/**
 * 分享抽象类
 */
public abstract  class AbstractShare<Feed> {
	
	/**
	 * 分享标题
	 */
	public String title = "";

	/**
	 * 分享内容
	 */
	public String content = "";
	
	
	
	public Activity activity;
	
	private AccountBinder accountBinder;

	private Context context;
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Activity对象
	 */
	public AbstractShare(Context context) {
		this.context=context;
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		accountBinder = new AccountBinder(context);
	}
	public Context getContext(){
		return context;
	}

	public abstract void  share(Feed feed,Platform platform,ShareListener onShareListener);

}
