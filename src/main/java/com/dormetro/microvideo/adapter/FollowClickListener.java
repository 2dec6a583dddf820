/*
 * Click handler for a user card's action button. It forwards the card's user and that card's
 * button to the adapter's UserActionListener, reading the button from the holder captured at bind
 * time.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dormetro.microvideo.types.ActiveUserList.User;

class FollowClickListener implements OnClickListener {

    final UserCardAdapter adapter;
    final User user;
    final UserCardViewHolder holder;

    FollowClickListener(UserCardAdapter adapter, User user, UserCardViewHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    public void onClick(View view) {
        adapter.listener.onActionClick(user, holder.actionButton);
    }
}
