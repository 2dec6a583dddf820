/*
 * Click handler on a user card's container: reports the card's user to the adapter's
 * UserActionListener as an item click, reading the listener at the moment of the click.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dormetro.microvideo.types.ActiveUserList.User;

class UserClickListener implements OnClickListener {

    final UserCardAdapter adapter;
    final User user;

    UserClickListener(UserCardAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(user);
    }
}
