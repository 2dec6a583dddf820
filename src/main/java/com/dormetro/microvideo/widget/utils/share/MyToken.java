/*
 * Carries one third-party login result (type, account, access token, openid, login platform and
 * expiry) from the OAuth screens to AccountBinder. It is Serializable so it can travel as an
 * Intent extra, which is how handleBindActivityResult receives it.
 */
package com.dormetro.microvideo.widget.utils.share;

import java.io.Serializable;

public class MyToken implements Serializable{

	private static final long serialVersionUID = 5465668744179354182L;
	
	/** 账号类型 */
	public  String type;	
	/** 登陆账号 */
	public  String account;
	/** 授权码 */
	public  String token;
	/** 第三方平台用户 openid */
	public  String openid;
	/**登录平台 */
	public String platform;
	
	public  String expireIn;
	
	@Override
	public String toString() {
		return "MyToken [type=" + type + ", account=" + account + ", token="
				+ token + ", openid=" + openid + ", platform=" + platform
				+ ", expireIn=" + expireIn + "]";
	}

	
}
