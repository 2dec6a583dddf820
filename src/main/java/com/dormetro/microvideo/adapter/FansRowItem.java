/*
 * A single row in a BaseRow-based list, showing one fan or followed user. createView inflates the
 * fans item layout and tags it with a FansViewHolder. bindViewHolder fills the avatar, name,
 * summary and follow icon from the user given at construction. It then sends taps on the container
 * to callback.onFocus and taps on the icon to callback.setFocusState. Each row object owns its
 * user, so the data comes from getUser() rather than from a position lookup.
 */
package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;

public class FansRowItem extends BaseRow {

    private Activity activity;
    private FocusOrFansUser user;
    private FocusListener callback;
    private boolean isSelf;

    /**
     * All four values are kept as given. isSelf does not change the display and only travels to
     * the follow-icon listener.
     */
    public FansRowItem(Activity activity, FocusOrFansUser user,
                       FocusListener callback, boolean isSelf) {
        this.activity = activity;
        this.callback = callback;
        this.isSelf = isSelf;
        this.user = user;

    }

    @Override
    protected View createView() {
        FansViewHolder holder = new FansViewHolder();
        View view = View.inflate(activity, R.layout.litter_fans_item, null);
        holder.container = (LinearLayout) view.findViewById(R.id.fans_item_linearlayout1);
        holder.avatar = (AsyncImageView) view.findViewById(R.id.list_pic3);
        holder.nameText = (TextView) view.findViewById(R.id.item_username);
        holder.summaryText = (TextView) view.findViewById(R.id.item_summary);
        holder.focusIcon = (ImageView) view.findViewById(R.id.focus_icon);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindViewHolder(RowViewHolder holder) {
        FansViewHolder viewHolder = (FansViewHolder) holder;
        FocusOrFansUser user = getUser();
        viewHolder.avatar.loadCachedImage(user.getHead(), R.drawable.default_user_head);
        viewHolder.nameText.setText(user.getUsername());
        viewHolder.summaryText.setText(user.getSummary());

        // Reset so an icon hidden by an earlier bind of this view does not stay hidden when a
        // different user is shown.
        viewHolder.focusIcon.setVisibility(View.VISIBLE);
        // The own entry uses INVISIBLE rather than GONE, so the row keeps its layout. Other users
        // show the followed or follow drawable according to isIsfocus.
        if (user.getUserid().equals(MicroVideoApplication.instance.getSettings().getUser().getId())) {
            viewHolder.focusIcon.setVisibility(View.INVISIBLE);
        } else if (user.isIsfocus()) {
            viewHolder.focusIcon.setImageResource(R.drawable.btn_focused);
        } else {
            viewHolder.focusIcon.setImageResource(R.drawable.btn_follow_all);
        }
        bindClickListeners(viewHolder, callback, user, isSelf);
    }

    private void bindClickListeners(final FansViewHolder holder, final FocusListener callback, final FocusOrFansUser user,
                                    final boolean isSelf) {
        holder.container.setOnClickListener(new FansRowUserClickListener(this, callback, user));
        holder.focusIcon.setOnClickListener(new FansRowFocusClickListener(this, callback, user, isSelf));
    }


    @Override
    public int getViewType() {
        // Returns the same FEED_ROW value that FeedRowItem returns.
        return RowType.FEED_ROW.ordinal();
    }

    public FocusOrFansUser getUser() {
        return user;
    }

    /**
     * Exposes the user as the row's generic item.
     */
    @Override
    public Object getItem() {
        return getUser();
    }

}
