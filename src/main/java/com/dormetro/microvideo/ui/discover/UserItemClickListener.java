/*
 * Opens a user's home page when a row in ActiveRankFragment's list is tapped. It reads the User at
 * the tapped position and starts MyHomeActivity with the id under "userid", the key that the user
 * page fragments read from their arguments.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dormetro.microvideo.types.ActiveUserList;
import com.dormetro.microvideo.ui.MyHomeActivity;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final ActiveRankFragment fragment;

    UserItemClickListener(ActiveRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
        // The item is looked up through the AdapterView, which owns the position it reports.
        ActiveUserList.User user = (ActiveUserList.User) parent.getItemAtPosition(pos);
        Intent intent = new Intent(fragment.getActivity(), MyHomeActivity.class);
        intent.putExtra("userid", user.getUserid());
        fragment.getActivity().startActivity(intent);
    }
}
