/*
 * Ends account binding on the sign-in screen, and both outcomes close the shared progress dialog.
 * On failure it toasts the sign-in failure string and stays on the screen. On success it opens
 * MainActivity and finishes this activity.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.DialogUtils;
import com.dormetro.microvideo.widget.utils.share.BindListener;

class OAuthBindCallback implements BindListener{

    final OAuthWeiboActivity activity;

    OAuthBindCallback(OAuthWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindFailed() {
        DialogUtils.dismissProgress();
        Toast.makeText(activity, R.string.share_text_signin_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindFinish() {
        DialogUtils.dismissProgress();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
