package com.dormetro.microvideo.ui.discover;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.FocusListener;
import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;
import com.dormetro.microvideo.ui.MyHomeActivity;
import com.dormetro.microvideo.util.AppUtils;

class FocusItemListener implements FocusListener {

    final FocusListFragment fragment;

    FocusItemListener(FocusListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocus(FocusOrFansUser user) {
        // Opens the tapped user's home page.
        Intent intent = new Intent(fragment.getActivity(), MyHomeActivity.class);
        intent.putExtra("userid", user.getUserid());
        fragment.getActivity().startActivity(intent);
    }

    /**
     * userid is put first, and requestFocus reads the unflipped isfocus to pick the endpoint. The
     * focus count on the page and the flag then change locally before any reply. With no
     * network only a toast appears.
     */
    @Override
    public void setFocusState(FocusOrFansUser user, boolean isSelf) {
        if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.focusParams.put("userid", user.getUserid());
            fragment.requestFocus(user);

            if (isSelf) {
                TextView focusCountView = (TextView) fragment.getActivity()
                        .findViewById(R.id.countview_home_focus);

                // On one's own list a follow changes one's own focus count. For example, "7"
                // becomes "6" for a user already followed and "8" otherwise.
                int count = Integer.parseInt(focusCountView.getText().toString());
                if (user.isIsfocus()) {
                    focusCountView.setText(count - 1 + "");
                } else {
                    focusCountView.setText(count + 1 + "");
                }
            }

            if (user.isIsfocus())
                user.setIsfocus(false);
            else
                user.setIsfocus(true);
            fragment.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.network_unaviable),
                    Toast.LENGTH_SHORT).show();
        }

    }

}
