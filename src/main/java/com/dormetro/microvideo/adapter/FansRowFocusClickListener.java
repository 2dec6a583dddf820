package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;

/**
 * A click on the follow icon passes the user and the isSelf flag, both fixed when the row
 * was built, to callback.setFocusState.
 */
class FansRowFocusClickListener implements View.OnClickListener {
    final FansRowItem row;
    final FocusListener callback;
    final FocusOrFansUser user;
    final boolean isSelf;

    FansRowFocusClickListener(FansRowItem row, FocusListener callback, FocusOrFansUser user, boolean isSelf) {
        this.row = row;
        this.callback = callback;
        this.user = user;
        this.isSelf = isSelf;
    }

    @Override
    public void onClick(View v) {
        callback.setFocusState(user, isSelf);
    }
}
