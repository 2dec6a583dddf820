// Stand-in for the Sina Weibo SDK's sign-in callback (the SDK is not served by any registry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    /** values holds access_token, expires_in (seconds) and uid. */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
