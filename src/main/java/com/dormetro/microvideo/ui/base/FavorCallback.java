/*
 * Handles the server reply to a favor toggle on the presenter's current feed. A success code flips
 * the feed's favor flag and count, then updates the bottom love icon, the scalable view's count
 * and drawable, and, when user info is hidden and play counts are shown, a separate count text.
 * Network errors only show a toast.
 */
package com.dormetro.microvideo.ui.base;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.RequestResult;

class FavorCallback implements DataCallback {
    final FeedItemPresenter owner;

    FavorCallback(FeedItemPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void loadDataError(Throwable error) {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataSuccess(Object data) {
        RequestResult result = (RequestResult) data;
        // Any other code, or a null result, leaves every view and the feed untouched.
        if (result != null && result.getCode().equals("E00000000")) {
            ImageView favorIcon = (ImageView) owner.activity.findViewById(R.id.bottom_love_imageview);
            if (favorIcon != null) {
                // The icon is picked from the favor flag before the flip below, so a feed that was
                // favored gets the unfavored selector.
                if (owner.currentFeed.isIsfavor()) {
                    favorIcon.setImageResource(R.drawable.click_love_selector);
                } else {
                    favorIcon.setImageResource(R.drawable.love_press);
                }
            }

            // Integer.parseInt throws NumberFormatException if the view's text is not a plain
            // integer.
            int count = Integer.parseInt(owner.currentScalableView.getTextValue());
            TextView favorCountView = (TextView) owner.activity.findViewById(R.id.myhome_love_count_textview);
            if (owner.hideUserInfo && owner.showPlayCount && favorCountView != null) {
                int favorCount = Integer.parseInt(favorCountView.getText().toString());
                if (!owner.currentFeed.isIsfavor()) {
                    favorCountView.setText(String.valueOf(favorCount + 1));
                } else if (favorCount > 0) {
                    favorCountView.setText(String.valueOf(favorCount - 1));
                }
            }

            // The flip comes last because the icon and count-view steps above read the old favor
            // state.
            if (owner.currentFeed.isIsfavor()) {
                count -= 1;
                owner.currentScalableView.setDrawableLeft(R.drawable.love_normal_x);
                owner.currentFeed.setIsfavor(false);
                owner.currentFeed.setFavor_count(owner.currentFeed.getFavor_count() - 1);
                owner.currentScalableView.setLove(false);
            } else {
                count += 1;
                owner.currentScalableView.showScaleImage();
                owner.currentScalableView.setDrawableLeft(R.drawable.love_press_x);
                owner.currentFeed.setIsfavor(true);
                owner.currentFeed.setFavor_count(owner.currentFeed.getFavor_count() + 1);
                owner.currentScalableView.setLove(true);
            }

            // Clamped at zero. For example, text "0" on a favored feed gives -1, which is shown as
            // "0".
            owner.currentScalableView.setTextValue(String.valueOf(count < 0 ? 0 : count));
        }
    }
}
