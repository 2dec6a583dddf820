// Stand-in for the Tencent Weibo SDK's token (the SDK is not served by any registry).
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
    public String accessToken;
    /** Seconds the token lasts. */
    public long expiresIn;
    public String openID;
}
