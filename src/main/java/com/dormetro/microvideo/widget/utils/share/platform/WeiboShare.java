/*
 * Sets up Sina Weibo authorization for a share target and starts login. The constructor builds
 * AuthInfo from the app id, redirect URL and requested scope list, then an SsoHandler that needs
 * the context to be an Activity. login hands a WeiboAuthCallback to the handler, whose result
 * reaches the PlatformListener given to setListener. share does nothing for this platform.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.utils.share.AbstractShare;
import com.dormetro.microvideo.widget.utils.share.ShareListener;

public class WeiboShare extends AbstractShare<FeedList.Feed> {
    private AuthInfo authInfo;
    public SsoHandler ssoHandler;
    PlatformListener listener;

    public WeiboShare(Context context) {
        super(context);
        authInfo = new AuthInfo(context,
                AppConfig.shareAppIdSina, AppConfig.redirectUrl,
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        // A context that is not an Activity makes this cast throw ClassCastException, so
        // construction fails.
        this.ssoHandler = new SsoHandler((Activity) context, this.authInfo);
    }

    @Override
    public void share(FeedList.Feed feed, Platform type,
                      ShareListener listener) {
    }

    public void login(Platform type) {
        WeiboAuthCallback weiboAuthListener = new WeiboAuthCallback(this, type);
        this.ssoHandler.authorize(weiboAuthListener);
    }

    public void setListener(PlatformListener listener) {
        this.listener = listener;
    }
}
