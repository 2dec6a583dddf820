/*
 * Applies a gender update once the server replies. On code E00000000 it stores the male or female
 * label for the sex given at construction on the user. It then refreshes the sex and summary
 * labels and persists the user through userManager.
 */
package com.dormetro.microvideo.ui;

import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;

class SexUpdateCallback implements DataCallback {

    final MyProfileActivity activity;
    final int sex;

    SexUpdateCallback(MyProfileActivity activity, int sex) {
        this.activity = activity;
        this.sex = sex;
    }

    @Override
    public void loadDataSuccess(Object data) {
        activity.hideLoadingView();
        BaseResult result = (BaseResult) data;
        if (result.getCode().equals("E00000000")) {
            // Only 1 maps to the male label; every other value, including unexpected ones, shows
            // female.
            if (sex == 1) {
                activity.user.setSex(activity.getString(R.string.text_male));
            } else {
                activity.user.setSex(activity.getString(R.string.text_female));
            }
            activity.sexText.setText(activity.user.getSex());
            activity.summaryText.setText(activity.user.getSummary());
            // Persisting comes after the label is chosen, so the stored user holds the localized
            // label string, not the number.
            activity.userManager.persistUser(activity.user);
        }
        // The server message is toasted whatever the code is.
        Toast.makeText(activity.getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataError(Throwable throwable) {
        // Network errors only hide the loading view.
        activity.hideLoadingView();
    }
}
