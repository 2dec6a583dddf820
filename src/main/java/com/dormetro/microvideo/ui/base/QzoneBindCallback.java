/*
 * Turns the JSON from a QQ login into a MyToken and hands it to the activity's onDoAuthComplete.
 * If the fields sit under an "arg0" object, that object is read instead. Any missing key leaves
 * its value as an empty string, and a JSONException keeps whatever was read before it, yet the
 * token is still passed on. An empty open id or token then makes onDoAuthComplete skip the binding
 * request.
 */
package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;

import org.json.JSONException;
import org.json.JSONObject;

class QzoneBindCallback extends QqAuthListener {
	QzoneBindCallback(BaseOAuthWeiboActivity activity) {
		super(activity);
    }

    @Override
    protected void onQqComplete(JSONObject json) {
        String openId = "";
        String accessToken = "";
        String expiresIn = "";

        MyToken myToken;
        try {
            if (json.has("arg0")) {
                json = json.getJSONObject("arg0");
            }

            if (json.has("openid")) {
                openId = json.getString("openid");
            }

            if (json.has("access_token")) {
                accessToken = json.getString("access_token");
            }

            if (json.has("expires_in")) {
                expiresIn = json.getString("expires_in");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        myToken = new MyToken();
        myToken.type = AppConfig.qqPlatformName;
        // The QQ open id serves as both account and openid.
        myToken.account = openId;
        myToken.openid = openId;
        myToken.token = accessToken;
        myToken.platform = AppConfig.qqLoginPlatform;
        System.out.println("mytoken: " + myToken.toString());

        activity.onDoAuthComplete(myToken);
    }
}
