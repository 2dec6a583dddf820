package com.dormetro.microvideo.widget.utils.share.auth;

import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.widget.utils.share.ShareListener;

/**
 * Wraps a server callback for a share request and relays the outcome to an optional ShareListener;
 * the owning ShareFactory supplies the context for toasts.
 */
class ResultCallback implements DataCallback {
    final ShareFactory owner;
    private ShareListener listener;

    public ResultCallback(ShareFactory shareFactory) {
        this.owner = shareFactory;
    }

    public ResultCallback(ShareFactory shareFactory,
                          ShareListener listener) {
        this.owner = shareFactory;
        this.listener = listener;
    }

    /**
     * Called only for a result whose code equals E00000000; does nothing here, so subclasses
     * override it.
     */
    public void handleResult(BaseResult result) {

    }

    /**
     * A null listener is allowed; the outcome is then dropped.
     */
    public void notifyListener(boolean isok) {
        if (listener != null) {
            if (isok) {
                listener.onShareSuccess();
            } else {
                listener.onShareCancel();
            }
        }
    }

    @Override
    public void loadDataError(Throwable exception) {
        notifyListener(false);
        Toast.makeText(owner.context, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataSuccess(Object data) {
        BaseResult result = (BaseResult) data;
        // Only the success code counts as success for the listener.
        notifyListener("E00000000".equals(result.getCode()));
        if ("E00000000".equals(result.getCode())) {
            handleResult(result);
        } else {
            // Any other code shows the server's message instead of calling handleResult.
            Toast.makeText(owner.context, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

}
