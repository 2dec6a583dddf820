package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;

import org.json.JSONException;
import org.json.JSONObject;

class QzoneBindCallback extends QqAuthListener {
	final BaseOAuthWeiboActivity activity4;

	QzoneBindCallback(BaseOAuthWeiboActivity qqweibobindactivity) {
		super(qqweibobindactivity);
        activity4 = qqweibobindactivity;
    }

    @Override
    protected void onQqComplete(JSONObject jSONObject) {
        String openId = "";
        String accessToken = "";
        String expiresIn = "";

        MyToken myToken;
        try {
            // The result may come wrapped under "arg0"; unwrap it so the keys below are read from
            // the inner object.
            if (jSONObject.has("arg0")) {
                jSONObject = (JSONObject) jSONObject.getJSONObject("arg0");
            }

            // Missing keys, or a JSONException part way, leave the remaining values "", and
            // onDoAuthComplete then skips binding when openid or token is empty.
            if (jSONObject.has("openid")) {
                openId = jSONObject.getString("openid");
            }

            if (jSONObject.has("access_token")) {
                accessToken = jSONObject.getString("access_token");
            }

            if (jSONObject.has("expires_in")) {
                expiresIn = jSONObject.getString("expires_in");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        myToken = new MyToken();
        myToken.type = AppConfig.qqPlatformName;
        // QQ uses the open id as the account as well.
        myToken.account = openId;
        myToken.openid = openId;
        myToken.token = accessToken;
        myToken.platform = AppConfig.qqLoginPlatform;
        System.out.println("mytoken: " + myToken.toString());

        activity4.onDoAuthComplete(myToken);
    }
}
