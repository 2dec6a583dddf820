/*
 * Sends a tap on a fans-list row's container to callback.onFocus with the user captured at bind
 * time, while taps on the icon go to setFocusState instead.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;

class FansListUserClickListener implements View.OnClickListener {
    final FansListAdapter adapter;
    final FocusListener callback;
    final FocusOrFansUser user;

    FansListUserClickListener(FansListAdapter adapter, FocusListener callback, FocusOrFansUser user) {
        this.adapter = adapter;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        callback.onFocus(user);
    }
}
