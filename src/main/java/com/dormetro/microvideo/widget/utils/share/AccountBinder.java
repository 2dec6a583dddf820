/*
 * Links a third-party login token to the app account and reports the outcome. bindAccount first
 * stores the platform, the stored user, the openid and the access token in fields, then posts to
 * the binding endpoint with this binder's single BindResultCallback. That callback reads those
 * fields when the answer arrives and calls notifyBindResult, which passes the outcome to the
 * listener given to setBindListener. The listener must be set before the answer arrives. A second
 * bindAccount made before the first answer arrives overwrites the fields that the first answer
 * reads.
 */
package com.dormetro.microvideo.widget.utils.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BindUserResult;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import net.tsz.afinal.http.AjaxParams;

public class AccountBinder {
	/** 当前正在处理的账号平台 */
	Platform platform;


	Context context;
	UserPrefs dataStore;
	
	/** 回调 */
	DataCallback callback = new BindResultCallback(this);
	private Activity activity;
	private BindListener bindListener;
	
	/** 授权后获得的 openId */
	String openId = "";
	/** 授权码 */
	String accessToken = "";
	private String tokenExpireIn="";
	
	User user;
	/**
	 * @param context
	 */
	public AccountBinder(final Context context) {
		this.context = context;
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		dataStore = ((MicroVideoApplication) context.getApplicationContext()).getSettings();
	}

	

	/**
	 * @param type
	 * @param account
	 * @param token
	 * @param userId
	 * @return
	 */
	protected AjaxParams buildBindParams(String type, String account,
			String token, String userId,String platform) {
		AjaxParams params = new AjaxParams();
		
		params.put("platform",  platform);
		params.put("token", token);
		params.put("account", account);
		
		// uid is sent only when there is a logged-in user; an empty or null id leaves it out of
		// the request.
		if(!TextUtils.isEmpty(userId)){
			params.put("uid", userId);
		}
		return params;
	}

	/**
	 * @param bindListener
	 */
	public void setBindListener(BindListener bindListener) {
		this.bindListener=bindListener;
	}
	/**
	 * 将分享到平台的用户信息与当前登录到小视频的用户信息绑定在一起
	 * 
	 * @param userId
	 *            : 用户id
	 * @param token
	 *            ：授权后获得的token（用于证明本人身份）
	 */
	public void bindAccount( String userId,MyToken token,Platform platform) {
		this.platform = platform;
		user = dataStore.getUser();
		
		// token must be non-null. Its values are copied before the request so the callback can
		// read them later.
		openId= token.openid;
		accessToken= token.token;
		tokenExpireIn=token.expireIn;
	
		// The type comparison is by reference. A token built by ShareFactory.handleTencentResult
		// holds that exact string, so its openid is sent as the account.
		RequestManager.getInstance(context).request("post",
				"https://api.videoapp.example/user/binding/",
				buildBindParams(token.type, 	
						AppConfig.tencentPlatformName==token.type?token.openid:token.account,
						token.token,userId,token.platform), callback,
				BindUserResult.class);

		System.out.println("-------------------正在登录--------------------");

	}

	/**
	 * 通知绑定结果
	 * 
	 * @param success
	 */
	 protected void notifyBindResult(boolean success) {
		// With no listener set, nothing is reported, and the success toast is not shown either.
		if (bindListener != null) {
			if (success) {
				bindListener.onBindFinish();
				Toast.makeText(context, R.string.login_successfully,
						Toast.LENGTH_LONG).show();
			} else {
				bindListener.onBindFailed();
			}
		}
	}
}
