/*
 * Drives sharing a feed to a chosen platform, including the third-party login and binding that
 * some platforms need first. init must run before anything else, because it sets the context, the
 * user store, the AccountBinder and the per-platform senders. share checks that the feed exists
 * and, for Sina, Tencent Weibo, QQ and QQ Zone, that a token is stored; otherwise it prompts for
 * login. Weibo shares are posted to the server's forward endpoint, and the other platforms go
 * through their AbstractShare senders. Login results arrive through handleBindActivityResult or
 * ShareAuthCallback and are bound by AccountBinder. A successful bind can then forward the share
 * that was kept.
 */
package com.dormetro.microvideo.widget.utils.share.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.MyProfileActivity;
import com.dormetro.microvideo.util.ConfirmCallback;
import com.dormetro.microvideo.util.DialogUtils;
import com.dormetro.microvideo.widget.utils.share.AbstractShare;
import com.dormetro.microvideo.widget.utils.share.AccountBinder;
import com.dormetro.microvideo.widget.utils.share.BindListener;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.dormetro.microvideo.widget.utils.share.ShareBroadCastReceiver;
import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.dormetro.microvideo.widget.utils.share.platform.QqShare;
import com.dormetro.microvideo.widget.utils.share.platform.Sms;
import com.dormetro.microvideo.widget.utils.share.platform.TencentWeiboShare;
import com.dormetro.microvideo.widget.utils.share.platform.WeixinShare;
import com.dormetro.microvideo.widget.utils.share.view.FakeOauthCallBackActivity;
import com.tencent.weibo.sdk.android.api.util.Util;
import net.tsz.afinal.http.AjaxParams;

/**
 * Usage:<br>
 * 
 * 
 * <code>
 *   ShareFactory.getInstance().init(this).share(platform, feed, listener)
 *   
 * </code>
 */
public class ShareFactory {

    private static volatile ShareFactory instance;
    /** 上下文 */
    Context context;

    /** 当前登录用户 */
    User currentUser;

    /** 数据存储 */
    private UserPrefs appDataStore;

    /**
     * Created in init and used for every bind, whether it starts in handleBindActivityResult,
     * handleTencentResult or ShareAuthCallback.
     */
    AccountBinder accountBinder;

    /**
     * Set by setBindListener. ShareAuthCallback uses it in preference to defaultBindListener.
     */
    BindListener bindListener;

    /** The last share stopped by the login prompt, to be resumed after binding; else null */
    public  static ShareParams lastParams;

    /** 当前分享操作时使用的参数 */
    ShareParams currentParams = new ShareParams(this);


    /**
     * Used when no bindListener is set. On a successful bind it forwards currentParams and
     * broadcasts a true share result.
     */
    BindListener defaultBindListener = new FactoryBindListener(this);

    
    private ShareFactory() {
        super();
        
    }

    /**
     * Each call builds and returns a new factory, so every caller must run init on the result.
     * Instance state such as bindListener does not carry over between calls; only the static
     * lastParams does.
     */
    public static ShareFactory getInstance() {
    	instance=new ShareFactory();
        return instance;
    }

    /**
     * Forwards whatever platform params holds, with no ShareListener, so params.feed must be
     * non-null.
     */
    void resumeShare(ShareParams params) {

        if (params != null) {
            forwardFeed(params.feed.getFeedid(),params.platform);
        }
    }

    /**
     * ShareBroadCastReceiver listens for this action and hands the boolean to its pending callback
     * once. context must already be set by init.
     */
    void sendShareBroadcast(boolean result) {
        Intent intent = new Intent();
        intent.setAction("com.dormetro.microvideo.share.action");
        intent.putExtra("KEY_SHARE_RESULT", result);//放入Intent参数
        context.sendBroadcast(intent);//发送广播
    }
    
    /**
     * A null feed shows a toast and stops the share; no other feed field is checked here.
     */
    private boolean checkFeed(FeedList.Feed feed) {
        if (feed == null) {
            Toast.makeText(context, R.string.share_info_null, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    
    /**
     * @param context
     * @return
     */
    public ShareFactory init(Context context) {
        // currentUser is read once here. isPlatformBound reads it again, so a login made after
        // init is still seen there.
        this.context = context;
        appDataStore = ((MicroVideoApplication) context.getApplicationContext()).getSettings();
        currentUser = appDataStore.getUser();

        accountBinder = new AccountBinder(context);
        // Repeated init calls register the receiver only once per application context.
        ShareBroadCastReceiver.registerOnce(context);
        
        // AbstractShare casts this context to Activity, so init needs an Activity.
        smsShare = new Sms(context);
        qqShare = new QqShare(context);
        wxShare = new WeixinShare(context);
        tencentShare= new TencentWeiboShare(context);
        
        return this;

    }

    /**
     * 
     * 账号绑定activity的回调处理
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     * @param listener
     */
    public void handleBindActivityResult(int requestCode, int resultCode,
            Intent data, BindListener listener) {
        System.out.println("handleBindFakeActivityResult" + "requestCode= "
                + requestCode + ", " + "resultCode" + resultCode + ",  data="
                + data);

        // Result code 22 ends the handling before any request code is examined.
        if (resultCode == 22) {
            return;
        }
        
        // Request code 33 goes to handleTencentResult even when data is null, because that path
        // reads its values from the Tencent SDK's stored preferences, not from data.
        if (requestCode == 33) {
            handleTencentResult(requestCode, resultCode, data, listener);

        }
        if (data != null) {
            // 23 is the request code startOAuth uses for FakeOauthCallBackActivity. Its result
            // carries the platform and a MyToken as extras, which are bound to the current user,
            // or to an empty id when nobody is logged in.
            if (requestCode == 23) {
                // 绑定到小视频后台
                Platform platform = (Platform) data
                        .getSerializableExtra("platform");
                MyToken token = (MyToken) data
                        .getSerializableExtra("KEY_BIND_DATA");

                String userId = "";
                if (currentUser != null)
                    userId = currentUser.getId();
                // The given listener replaces any earlier one on the shared binder; if it is null,
                // the bind answer reaches no listener.
                accountBinder.setBindListener(listener);
                accountBinder.bindAccount(userId, token, platform);
            }
        }
    }

    /**
     * OAuth 授权（登陆）
     * 
     * @param context
     * @param type
     */
    public void authorize(Context context, Platform type) {
        // Starts a login that is not tied to a share, so no share data is passed.
        startOAuth(context, type, false, "");
    }

    /**
     * @param fromShare 是否由分享促发的授权
     */
    public void startOAuth(Context context, Platform type, Boolean fromShare,
            String shareData) {
        // Tencent Weibo logs in through its SDK sender, and every other platform opens
        // FakeOauthCallBackActivity for a result.
        if (type == Platform.TENCENT) {
            authorizeTencent(context, fromShare);

        } else {
            // The activity is started from the context given to init, cast to Activity, not from
            // the context argument. Its answer comes back to handleBindActivityResult with request
            // code 23.
            Intent intent = new Intent(context, FakeOauthCallBackActivity.class);
            intent.putExtra("platform", type.getValue());
            intent.putExtra("isBindFromShare", fromShare);
            intent.putExtra("SHARE_DATA", shareData);
            ((Activity) this.context).startActivityForResult(intent,
                    23);
        }

    }

    /**
     * 腾讯微博授权
     * 
     * @param context
     * @param fromShare
     */
    public void authorizeTencent(Context context, boolean fromShare) {
       
        // A new ShareAuthCallback receives each login outcome. The context argument is used only
        // for that callback's failure toast.
        tencentShare.setListener(new ShareAuthCallback(this,context));
        tencentShare.login(Platform.TENCENT);

    }

    /**
     * @param bindListener
     */
    public void setBindListener(BindListener bindListener) {

        // Read only by ShareAuthCallback; handleBindActivityResult and handleTencentResult take
        // their listener as an argument instead.
        this.bindListener = bindListener;
    }


/**
 * Created in init. Tencent Weibo keeps its concrete type because authorizeTencent calls
 * setListener and login on it.
 */
private AbstractShare<FeedList.Feed> smsShare;
private AbstractShare<FeedList.Feed> qqShare;
private AbstractShare<FeedList.Feed> wxShare;
private TencentWeiboShare tencentShare;


    /**
     * 分享操作
     * 
     * @param platform
     *            分享平台
     * @param feed
     *            分享内容
     */
    public void share(Platform platform, FeedList.Feed feed,ShareListener onShareListener) {

        // Recorded before validation; only a share stopped by the login prompt is kept in
        // lastParams, to be resumed after binding, and any other call drops the one kept before.
        currentParams.setParams(platform,true,feed);

        lastParams = null;

        if (!checkFeed(feed)) {
            return;
        }

        if (!checkPlatformBound(platform)) {
            lastParams = currentParams;
            return;
        }

        // Reached only with a non-null feed and, where the platform needs one, a stored token.
        // Sina and Tencent Weibo use the server forward request, QQ and QQ Zone share one sender,
        // both WeChat targets share a sender that gets no listener, and SMS has its own sender.
        switch (platform) {
        case TENCENT:
            forwardFeed(feed.getFeedid(),platform,onShareListener);
            break;
        case SINA:
            forwardFeed(feed.getFeedid(),platform,onShareListener); 
            break;
        case QQ:
           qqShare.share(feed, platform,onShareListener);
            
            break;
        case QQZONE:
        	qqShare.share(feed, platform,onShareListener);
        	
            break;
        case WX_FRIEND:
            wxShare.share(feed, platform,null);
            break;
        case WX_FRIENDSTER:

            wxShare.share(feed, platform,null);
            break;
        case SMS:
            smsShare.share(feed, platform,onShareListener);
            break;

        }

    }

    /**
     * @param feedid
     */
    public void incrementForwardCount(String feedid) {
        // Posts only the feed id; ForwardCountCallback handles the answer and shows the success
        // toast.
        RequestManager requestManager = RequestManager.getInstance(context);
        AjaxParams params = new AjaxParams();
        params.put("feedid", feedid);

        requestManager.request("post", "http://api.videoapp.example//feed/incrforward/", params, 
                new ForwardCountCallback(this), BaseResult.class);
    }

    /**
     * 分享操作
     * 
     * @param feedid
     *            分享内容
     * @param platform
     *            分享平台
     */
    public void forwardFeed(String feedid,Platform platform) {
        // Forwards with no ShareListener. resumeShare and handleTencentResult use this form.
        forwardFeed(feedid,platform,null);
    }
    /**
     * 分享操作
     * 
     * @param feedid
     *            分享内容
     * @param platform
     *            分享平台
     */
    public void forwardFeed(String feedid,Platform platform,ShareListener shareListener) {

        // The platform is sent as its getValue code, the same value startOAuth puts in its intent.
        RequestManager requestManager = RequestManager.getInstance(context);
        AjaxParams params = new AjaxParams();
        params.put("feedid", feedid);
        params.put("platform", platform.getValue());

        requestManager.request("post", "http://api.videoapp.example/feed/forward/", params, 
                new ForwardCallback(this,shareListener), BaseResult.class);
    }


    /**
     * 检查分享所使用的平台是否已经绑定。
     * 
     * @param platform
     * @return
     */
    public boolean checkPlatformBound(Platform platform) {

        // 只有登陆到小视频，且在登陆过程中已经绑定了第三方账号才行
        boolean requiresBind = false;
        // Only these four platforms need a bound account, so SMS and both WeChat targets pass
        // without a check.
        if (platform == Platform.SINA || platform == Platform.TENCENT
                || platform == Platform.QQ || platform == Platform.QQZONE
                ) {
            requiresBind = true;
        }

        // Example: QQZONE with no stored QQ token shows the login prompt and returns false, and
        // share then keeps the request in lastParams.
        if (requiresBind && !isPlatformBound(platform)) {
            DialogUtils.createMessageDialog(context, R.string.login_tip,
                    loginPromptListener).show();

            return false;
        }

        return true;
    }

    /**
     * 刷新用户信息
     * 
     */
    public void refreshUser() {
        // Reads through the application's settings, the same store that init saved in
        // appDataStore.
        MicroVideoApplication app = ((MicroVideoApplication) context.getApplicationContext());
        
        currentUser = app.getSettings().getUser();

    }
    /**
     * 处理Tencent
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleTencentResult(int requestCode, int resultCode, Intent data,BindListener listener) {

        // The Tencent values are read from the SDK's stored preferences before the result code is
        // checked. The log line shows only whether the app's stored Tencent token is empty.
        String accessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
        Log.d("ShareFactory",
                "accessToken=" + (TextUtils.isEmpty(appDataStore.tencentWeiboToken.get()) ? "" : "***"));
        String openId = Util.getSharePersistent(context, "OPEN_ID");

        String tencentWeiboUserName = Util.getSharePersistent(context, "NAME");
        String tencentWeiboExpireTime = Util.getSharePersistent(context,
                "EXPIRES_IN");

        // A token is built only on RESULT_OK, and the openid fills both account and openid.
        if (resultCode == Activity.RESULT_OK) {

            MyToken token = new MyToken();
            token.type = AppConfig.tencentPlatformName;
            token.account = openId;
            token.openid = openId;
            token.token = accessToken;
            token.platform = AppConfig.tencentLoginPlatform;
            token.expireIn = tencentWeiboExpireTime;

            String userId = "";

            if (currentUser != null) {
                userId = currentUser.getId();

            }
            accountBinder.setBindListener(listener);
            accountBinder.bindAccount(userId, token,Platform.TENCENT);
            
            // The kept share is forwarded at once, without waiting for the bind answer, unless the
            // factory was initialised from MyProfileActivity. Clearing lastParams prevents a
            // second forward.
            if (!(context instanceof MyProfileActivity)
                    && lastParams != null) {
            	forwardFeed(lastParams.feed.getFeedid(),lastParams.platform);
                lastParams = null;
            }
        }

    }

    /**
     * 检查指定的平台是否已经绑定。
     * 
     * @param platform
     * @return
     */
    public boolean isPlatformBound(Platform platform) {
        // Reads the stored user again first, so a login made since init is seen.
        refreshUser();

        // With no logged-in user, every platform counts as unbound.
        if (currentUser == null) {
            return false;
        }
        // Each platform is checked against its own stored token, and QQ and QQ Zone share one
        // token. Any platform not listed here counts as bound once a user exists.
        if (platform == Platform.SINA) {

            if (TextUtils.isEmpty(appDataStore.sinaWeiboToken.get())) {

                return false;

            }

        } else if (platform == Platform.TENCENT) {
            if (TextUtils.isEmpty(appDataStore.tencentWeiboToken.get())) {

                return false;

            }
        } else if (platform == Platform.QQ || platform == Platform.QQZONE) {
            if (TextUtils.isEmpty(appDataStore.tencentQqToken.get())) {

                return false;

            }
        }
        return true;
    }


    /**
     * 提示登陆
     */
    private final ConfirmCallback loginPromptListener = new LoginPromptListener(this);
}
