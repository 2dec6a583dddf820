package com.dormetro.microvideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dormetro.microvideo.types.ActiveUserList.User;

/**
 * Forwards a card tap to the adapter's listener, along with the user bound when the listener was
 * created.
 */
class UserClickListener implements OnClickListener {

    final UserCardAdapter adpater;
    final User user;

    UserClickListener(UserCardAdapter adpater, User user) {
        this.adpater = adpater;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        adpater.listener.onItemClick(user);
    }
}
