/*
 * Handles the server reply to a summary update by first hiding the loading view. When the result
 * code is E00000000 it stores newSummary on the user, persists the user through the session and
 * closes the screen with RESULT_OK.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;

class EditUserDescCallback implements DataCallback {

    final EditUserDescActivity activity;

    EditUserDescCallback(EditUserDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataSuccess(Object data) {
        activity.hideLoadingView();
        BaseResult result = (BaseResult) data;
        if (result.getCode().equals("E00000000")) {
            activity.user.setSummary(activity.newSummary);
            activity.session.persistUser(activity.user);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        // The server message is toasted on success and on failure alike, after finish has been
        // requested, so it uses the application context.
        Toast.makeText(activity.getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadDataError(Throwable throwable) {
        activity.hideLoadingView();
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_network_fail), Toast.LENGTH_SHORT).show();
    }
}
