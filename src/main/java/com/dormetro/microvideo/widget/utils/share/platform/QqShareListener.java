/*
 * Relays the outcome of a QQ or Qzone share to a ShareListener: completion counts as success,
 * while cancel and error count as cancel. Each override first runs the QqUiListener behaviour. On
 * cancel or error, that means the toast is shown and the share's PlatformListener also gets
 * onFailure.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqShareListener extends QqUiListener {
    private ShareListener listener;

    public QqShareListener(QqShare qqShare, ShareListener listener) {
        super(qqShare);
        this.listener = listener;
    }

    private void notifyListener(boolean isok) {
        if (listener != null) {
            if (isok) {
                listener.onShareSuccess();
            } else {
                listener.onShareCancel();
            }
        }
    }

    /**
     * Left empty, so the wrapped response from the base onComplete is dropped; a share result
     * yields no token.
     */
    @Override
    protected void handleResponse(JSONObject values) {
    }

    @Override
    public void onCancel() {
        super.onCancel();
        notifyListener(false);
    }

    @Override
    public void onComplete(Object response) {
        super.onComplete(response);
        notifyListener(true);
    }

    @Override
    public void onError(UiError e) {
        super.onError(e);
        notifyListener(false);
    }
}
