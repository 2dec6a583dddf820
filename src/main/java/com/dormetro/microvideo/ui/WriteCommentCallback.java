/*
 * Handles the reply to posting a comment: it hides the loading view and toasts the server message.
 * Only on code E00000000 does it set RESULT_OK, clear the saved draft and finish.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;

class WriteCommentCallback implements DataCallback {

    final WriteCommentActivity activity;

    WriteCommentCallback(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataSuccess(Object data) {
        activity.hideLoadingView();
        BaseResult result = (BaseResult) data;
        // Here the message is toasted before the code is checked, so it appears for both outcomes.
        Toast.makeText(activity.getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
        if (result.getCode().equals("E00000000")) {
            activity.setResult(Activity.RESULT_OK);
            activity.saveDraft("");
            //上传成功，把草稿数据清除
            activity.finish();
        }
    }

    @Override
    public void loadDataError(Throwable throwable) {
        activity.hideLoadingView();
        // Errors show the generic network failure string and leave both the screen and the draft
        // as they are.
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_network_fail), Toast.LENGTH_SHORT).show();
    }
}
