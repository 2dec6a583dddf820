// Stand-in for the Sina Weibo SDK's older app registration (the SDK is not served by any
// registry): the same app key, redirect URL and scope as AuthInfo.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth extends AuthInfo {
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        super(context, appKey, redirectUrl, scope);
    }
}
