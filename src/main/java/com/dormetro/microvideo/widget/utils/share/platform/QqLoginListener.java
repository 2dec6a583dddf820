/*
 * Turns a QQ login response into a MyToken and hands it to the owning QqShare's PlatformListener.
 * QqUiListener.onComplete wraps the SDK response under "arg0", so handleResponse first unwraps it.
 * It then reads openid, access_token and expires_in, leaving any absent key as an empty string.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener extends QqUiListener {
	final Platform platform;

	QqLoginListener(QqShare qqShare, Platform platform) {
		super(qqShare);
		this.platform = platform;
	}

	@Override
	protected void handleResponse(JSONObject values) {
		String openid = "";
		String expires_in = "";
		String access_token = "";

		// A JSONException stops reading at that key. The token is still built and reported as a
		// success with whatever fields were read before it.
		try {
			if (values.has("arg0")) {
				values = values.getJSONObject("arg0");
			}

			if (values.has("openid")) {
				openid = values.getString("openid");
			}

			if (values.has("access_token")) {
				access_token = values.getString("access_token");
			}

			if (values.has("expires_in")) {
				expires_in = values.getString("expires_in");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyToken token = new MyToken();
		token.type = AppConfig.qqPlatformName;
		token.account = openid;
		token.openid = openid;
		token.token = access_token;
		token.platform = this.platform.getValue();
		token.expireIn = expires_in;
		System.out.println("mytoken: " + token.toString());
		if (this.share.listener != null) {
			this.share.listener.onSuccess(token, platform);
		}
	}
}
