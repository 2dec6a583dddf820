/*
 * Callbacks for a user card: one for clicks on the card itself, one for clicks on its action
 * button.
 */
package com.dormetro.microvideo.adapter;

import android.widget.ImageView;

import com.dormetro.microvideo.types.ActiveUserList.User;

public interface UserActionListener {

    void onItemClick(User user);

    void onActionClick(User user, ImageView button);

}
