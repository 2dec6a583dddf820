/*
 * Handles the two taps on a recommended-user card. Tapping the card opens MyHomeActivity for that
 * user. Tapping the action toggles following: the follow state comes from page.followedIds, the
 * icon and the set change at once, and a POST goes to the follow or unfollow endpoint with
 * page.params and page.loadCallback.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.Intent;
import android.widget.ImageView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.UserActionListener;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.ActiveUserList;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.ui.MyHomeActivity;

class UserItemListener implements UserActionListener {
    final RecommendUserFragment page;

    UserItemListener(RecommendUserFragment page) {
        this.page = page;
    }

    @Override
    public void onItemClick(final ActiveUserList.User item) {
        Intent intent = new Intent(page.getActivity(), MyHomeActivity.class);
        intent.putExtra("userid", item.getUserid());
        page.getActivity().startActivity(intent);
    }

    /**
     * An id already in followedIds is unfollowed: the request goes to focusoff, the icon becomes
     * btn_not_favor and the id is removed. Any other id is followed: the request goes to focuson,
     * the icon becomes btn_favor and the id is added. Both changes happen before the request, and
     * loadCallback only hides loading, so a failed request leaves them changed.
     */
    @Override
    public void onActionClick(final ActiveUserList.User item, ImageView view) {
        // The shared params object gets the tapped user's id, replacing any id from an earlier
        // tap.
        page.params.put("userid", item.getUserid());
        String url = "http://api.host.example/operate/focuson/";
        if (page.followedIds.contains(item.getUserid())) {
            url = "http://api.host.example/operate/focusoff/";
            view.setImageResource(R.drawable.btn_not_favor);
            page.followedIds.remove(item.getUserid());
        } else {
            view.setImageResource(R.drawable.btn_favor);
            page.followedIds.add(item.getUserid());
        }
        RequestManager.getInstance(page.getActivity()).request("post", url, page.params, page.loadCallback, BaseResult.class);
    }
}
