/*
 * Base for the QQ SDK callbacks bound to one QqShare. Cancel and error show the same share_cancel
 * toast and call onFailure on the share's PlatformListener when one is set. Completion hands the
 * response to handleResponse, which subclasses override.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUiListener implements IUiListener {
    final QqShare share;

    QqUiListener(QqShare share) {
        this.share = share;
    }

    protected void handleResponse(JSONObject values) {
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.share.getContext(), R.string.share_cancel,
                Toast.LENGTH_SHORT).show();
        if (this.share.listener != null) {
            this.share.listener.onFailure();
        }
    }

    @Override
    public void onComplete(Object object) {
        // The response, whatever its type, is wrapped under "arg0". If accumulate throws,
        // handleResponse still runs, receiving an object without that key.
        JSONObject wrapped = new JSONObject();
        try {
            wrapped.accumulate("arg0", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handleResponse(wrapped);
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(this.share.getContext(), R.string.share_cancel,
                Toast.LENGTH_SHORT).show();
        if (this.share.listener != null) {
            this.share.listener.onFailure();
        }
    }


}
