/*
 * Shows fans or followed users as list rows, each with an avatar, name, summary and follow icon.
 * createView inflates the row and stores a FeedViewHolder as its tag. bindView reads that holder
 * back, fills the fields, picks the icon state, and attaches two listeners. Those listeners send
 * taps on the row to callback.onFocus and taps on the icon to callback.setFocusState. The layout,
 * icon rules and listener wiring match FansRowItem, but here the user comes from a position
 * lookup.
 */
package com.dormetro.microvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;
import com.dormetro.microvideo.ui.base.BaseListAdapter;

public class FansListAdapter extends BaseListAdapter<FocusOrFansUser>{
    private Context context;
    private FocusListener callback;
    private boolean isSelf;

    /**
     * Protected, so only subclasses or classes in this package can construct it. isSelf does not
     * affect what is displayed and is only passed on to the follow-icon listener.
     */
    protected FansListAdapter(Context context, FocusListener callback, boolean isSelf) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.isSelf = isSelf;
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        FeedViewHolder holder = new FeedViewHolder();
        View view = View.inflate(context, R.layout.litter_fans_item, null);
        holder.layout = (LinearLayout) view.findViewById(R.id.fans_item_linearlayout1);
        holder.avatar = (AsyncImageView) view.findViewById(R.id.list_pic3);
        holder.title = (TextView) view.findViewById(R.id.item_username);
        holder.subtitle = (TextView) view.findViewById(R.id.item_summary);
        holder.icon = (ImageView) view.findViewById(R.id.focus_icon);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        FeedViewHolder holder = (FeedViewHolder) view.getTag();
        FocusOrFansUser user = getItem(position);
        holder.avatar.setAsyncCacheImage(user.getHead());
        holder.title.setText(user.getUsername());
        holder.subtitle.setText(user.getSummary());
        // Reset first because the branch below may hide the icon; without this, a view bound again
        // for another user could keep the icon hidden.
        holder.icon.setVisibility(View.VISIBLE);
        // The signed-in user's own entry gets an INVISIBLE icon, which keeps its space in the row.
        // For other users, isIsfocus chooses between the followed and follow drawables.
        if (user.getUserid().equals(MicroVideoApplication.instance.getSettings().getUser().getId())) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else if (user.isIsfocus()) {
            holder.icon.setImageResource(R.drawable.btn_focused);
        } else {
            holder.icon.setImageResource(R.drawable.btn_follow_all);
        }
        bindClickListeners(holder, callback, user, isSelf);
    }


    private void bindClickListeners(final FeedViewHolder holder, final FocusListener callback, final FocusOrFansUser user,
                                    final boolean isSelf) {
        holder.layout.setOnClickListener(new FansListUserClickListener(this, callback, user));
        holder.icon.setOnClickListener(new FansListFocusClickListener(this, callback, user, isSelf));
    }
}
