/*
 * Base activity that links a Sina Weibo, Tencent Weibo or QQ account to the app's user. onCreate
 * builds the SDK handles and the share factory, and the bind methods start each SDK's
 * authorization with a callback object. Those callbacks, or onActivityResult for the result read
 * back from SDK storage, pack the result into a MyToken and pass it to onDoAuthComplete, which
 * posts the binding request with the current user's id. The callbacks also record the latest id
 * and token in bindUid and bindToken. bindTencent registers an AuthHelper receiver that onDestroy
 * releases.
 */
package com.dormetro.microvideo.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.BindUserResult;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.MainActivity;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import net.tsz.afinal.http.AjaxParams;

public class BaseOAuthWeiboActivity extends BaseLoadingActivity {
    protected static final String TAG = "BaseOAuthWeiboActivity";
    public static final String BIND_OAUTH_TYPE_KEY = "bind_oauth_type_key";
    public static final String BIND_USER_DATA_KEY = "bind_user_data_key";
    public static final int BIND_USER_SUCCEED = 1;
    public static final int BIND_USER_FAIL = 2;
    /** 新浪登录授权授权必须的参数。 */
    private WeiboAuth mWeiboAuth;
    private SsoHandler mSsoHandler;
    /** QQ登录授权必须的参数。 */
    private Tencent mTencent;

  	/**
  	 * Comma-separated permission list handed to WeiboAuth when Sina authorization is requested.
  	 */
  	public static final String SCOPE = "email," + "direct_messages_read,direct_messages_write,"+
  			"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
  			"follow_app_official_microblog," + "invitation_write";
    
    public SharedPreferences sp;
    UserPrefs mSettings;
    User mUser;
    private ShareFactory shareFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeiboAuth = new WeiboAuth(BaseOAuthWeiboActivity.this, AppConfig.shareAppIdSina, AppConfig.redirectUrl,
                SCOPE);
        // SsoHandler wraps the WeiboAuth built just above, so the two must be created in this
        // order.
        mSsoHandler = new SsoHandler(BaseOAuthWeiboActivity.this, mWeiboAuth);
        mTencent = Tencent.createInstance(AppConfig.shareAppIdQq, getApplicationContext());
        mSettings = ((MicroVideoApplication) getApplication()).getSettings();

        shareFactory = ShareFactory.getInstance().init(BaseOAuthWeiboActivity.this);
    }

    public void bind(String authName) {
        // A name matching none of the three platform names starts no authorization.
        if (AppConfig.sinaPlatformName.equals(authName)) {
            shareFactory.authorize(this, Platform.SINA);
        } else if (AppConfig.tencentPlatformName.equals(authName)) {
            shareFactory.authorize(this, Platform.TENCENT);
        } else if (AppConfig.qqPlatformName.equals(authName)) {
            shareFactory.authorize(this, Platform.QQ);
        }
    }

    public void bindQzone() {
    	QzoneBindCallback qzoneBindCallback = new QzoneBindCallback(BaseOAuthWeiboActivity.this);
        mTencent.login(this, "all", qzoneBindCallback);
    }

    public void bindSina() {
    	bindType = 1;
    	SinaBindCallback sinaBindCallback = new SinaBindCallback(BaseOAuthWeiboActivity.this);
        mSsoHandler.authorize(sinaBindCallback);
    }

    private boolean tencentAuthRegistered;

	public void bindTencent() {
        TencentWeiboBindCallback tencentBindCallback = new TencentWeiboBindCallback(BaseOAuthWeiboActivity.this);
        // Long.parseLong throws NumberFormatException if the configured Tencent app id is not a
        // plain number.
        AuthHelper.register(this, Long.parseLong(AppConfig.shareAppIdTencent), AppConfig.shareAppSecret,
                tencentBindCallback);
        AuthHelper.auth(BaseOAuthWeiboActivity.this, "");
        // Set only after a registration, so onDestroy unregisters only what was registered.
        tencentAuthRegistered = true;
    }

    int bindType = 0;
    /**
     * Latest third-party id and token, written by the bind callbacks and by the request-code-33
     * branch of onActivityResult.
     */
    String bindUid = "";
    String bindToken = "";

    protected void bindUser(String type, String account, String openid, String token, String sourceUid, String platform) {
        // The loading view is shown before the request, and BindUserCallback receives the parsed
        // BindUserResult.
        setLoadingView();
        String address = "https://api.service.example/user/binding/";
        // QQ binds with the open id as its account
        RequestManager.getInstance(this).request("post", address,
        		getBindingParams(type, AppConfig.qqPlatformName == type ? openid : account, token, sourceUid, platform),
        		new BindUserCallback(BaseOAuthWeiboActivity.this), BindUserResult.class);
    }
    
    /**
     * This overload always sends platform "tencent"; it adds uid only when sourceUid is non-empty.
     */
    protected AjaxParams getBindingParams(String type, String account, String token, String sourceUid) {
    	AjaxParams params = new AjaxParams();
		params.put("platform", "tencent");
		params.put("token", token);
		params.put("account", account);
		if (!TextUtils.isEmpty(sourceUid))
			params.put("uid", sourceUid);
		return params;
	}
    
    /**
     * Same as the overload above, but the caller supplies the platform value.
     */
    protected AjaxParams getBindingParams(String type, String account, String token, String sourceUid, String platform) {
    	AjaxParams params = new AjaxParams();
		params.put("platform", platform);
		params.put("token", token);
		params.put("account", account);
		if (!TextUtils.isEmpty(sourceUid))
			params.put("uid", sourceUid);
		return params;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Sina handler sees every result here, whatever the request code.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 33:
                // The token and open id are read back from the Tencent SDK's persistent store, not
                // from the returned Intent, and bound as type QQ with the Tencent login platform.
                if (resultCode == RESULT_OK) {
                    Context context = getApplicationContext();
                    String accessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
                    String openId = Util.getSharePersistent(context, "OPEN_ID");
                    Util.getSharePersistent(context, "NAME");
                    bindUid = openId;
                    bindToken = accessToken;

                    MyToken myToken = new MyToken();
                    myToken.type = AppConfig.qqPlatformName;
                    myToken.account = openId;
                    myToken.openid = openId;
                    myToken.token = accessToken;
                    myToken.platform = AppConfig.tencentLoginPlatform;
                    onDoAuthComplete(myToken);
                }
                break;
        }

        // Sina SSO request code
        if (RESULT_OK == resultCode) {
            // With RESULT_OK and this code the Sina handler gets the result a second time, after
            // the unconditional call above.
            if (requestCode == 32973) {
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
        }
    }

    protected void onDoAuthComplete(MyToken myToken) {
        String sourceUid = "";
        // With no current user, sourceUid stays empty and getBindingParams leaves out the uid
        // field.
        if (mUser != null) {
            sourceUid = mUser.getId();
        }
        // Both openid and token must be non-empty; otherwise no request is sent and no loading
        // view appears.
        if (myToken != null && !TextUtils.isEmpty(myToken.openid) && !TextUtils.isEmpty(myToken.token)) {
            bindUser(myToken.type, myToken.account, myToken.openid, myToken.token, sourceUid, myToken.platform);
        }

    }

    protected void onBindFinish(boolean success) {
        // On failure the activity stays open so the user can try again.
        if (success) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
    	// 反注册
        super.onDestroy();

        if (tencentAuthRegistered) {
            AuthHelper.unregister(BaseOAuthWeiboActivity.this);
            tencentAuthRegistered = false;
        }
    }
}
