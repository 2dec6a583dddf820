/*
 * Sends a tap on a FansRowItem's container to callback.onFocus with the user fixed when the row
 * was built, while icon taps go through setFocusState instead.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;

class FansRowUserClickListener implements View.OnClickListener {
    final FansRowItem row;
    final FocusListener callback;
    final FocusOrFansUser user;

    FansRowUserClickListener(FansRowItem row, FocusListener callback, FocusOrFansUser user) {
        this.row = row;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        callback.onFocus(user);
    }
}
