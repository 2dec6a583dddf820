/*
 * Base for Sina Weibo authorization callbacks bound to one WeiboShare. Completion passes the
 * result Bundle to handleAuth, which is empty here for subclasses to fill. Cancel and SDK
 * exceptions both end in onFailure on the share's PlatformListener.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SinaAuthListener
        implements WeiboAuthListener {
    final WeiboShare share;

    SinaAuthListener(WeiboShare share) {
        this.share = share;
    }

    @Override
    public void onCancel() {
        if (this.share.listener != null) {
            this.share.listener.onFailure();
        }
    }

    @Override
    public void onComplete(Bundle args) {
        handleAuth(args);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        System.out.println("e =" + e.getMessage());
        onCancel();
    }

    protected void handleAuth(Bundle args) {
    }
}
