/*
 * Drives Tencent Weibo login for a share target. login builds a TencentAuthCallback, registers it
 * with AuthHelper using the app key and secret read from the SDK config, and starts authorization.
 * Results flow back through that callback to the PlatformListener given to setListener. share does
 * nothing for this platform, and clearPersistent wipes the SDK's stored values.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.content.Context;

import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.utils.share.AbstractShare;
import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

public class TencentWeiboShare extends AbstractShare<FeedList.Feed> {
    PlatformListener listener;
    private boolean registered = false;
    private String sdkTag = "TencentWeibo";

    public TencentWeiboShare(Context context) {
        super(context);
    }

    public static void clearPersistent(Context context) {
        Util.clearSharePersistent(context);
    }

    @Override
    public void share(FeedList.Feed feed, Platform type,
                      ShareListener listener) {
    }

    public void login(Platform type) {
        TencentAuthListener tencentLoginListener = new TencentAuthCallback(this, type);
        // Long.valueOf throws NumberFormatException if APP_KEY is absent or not a whole number,
        // before anything is registered.
        long appKey = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
        String appSec = Util.getConfig().getProperty("APP_KEY_SEC");
        AuthHelper.register(getContext(), appKey, appSec, tencentLoginListener);
        AuthHelper.auth(getContext(), "");
        this.registered = true;

    }

    // 注册监听器
    public void setListener(PlatformListener listener) {
        this.listener = listener;
    }
}
