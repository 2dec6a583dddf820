/*
 * Handles the unbind response for UnbindConfirmListener and reaches the profile activity and
 * platform name through that listener.
 */
package com.dormetro.microvideo.ui;

import android.widget.Toast;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.util.LogUtils;

class UnbindCallback implements DataCallback {
    final UnbindConfirmListener parent;

    UnbindCallback(UnbindConfirmListener listener) {
        parent = listener;
    }

    @Override
    public void loadDataSuccess(Object result) {
        LogUtils.logDebug("MyProfileActivity", "unbind result = " + result);
        if (result != null) {
            BaseResult baseResult = (BaseResult) result;
            // Only code E00000000 clears the platform's local session and refreshes the binding
            // display, but the server message is toasted for any non-null result.
            if (baseResult.getCode().equals("E00000000")) {
                parent.activity.clearPlatformSession(parent.platform);
                parent.activity.updateBindingStatus();
            }
            Toast.makeText(parent.activity, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Errors are ignored: no toast and no state change.
     */
    @Override
    public void loadDataError(Throwable error) {
    }
}
