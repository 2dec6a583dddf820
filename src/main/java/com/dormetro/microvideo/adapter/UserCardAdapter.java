/*
 * List adapter for user cards. createView inflates the card layout and keeps its widgets in a
 * UserCardViewHolder set as the view's tag. bindView fills in the name, avatar and summary for the
 * user at that position. Clicks on the card and on its action button are forwarded to the
 * UserActionListener given at construction.
 */
package com.dormetro.microvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.ActiveUserList.User;
import com.dormetro.microvideo.ui.base.BaseListAdapter;
import com.dormetro.microvideo.util.LogUtils;

public class UserCardAdapter extends BaseListAdapter<User> {
    private Context context;

    /**
     * Package-visible so the click listeners in this package can call it when a click happens.
     */
    UserActionListener listener;

    public UserCardAdapter(Context context, UserActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        // Info log on every createView call.
        LogUtils.logInfo("refresh createConvertView", "ssssss");

        UserCardViewHolder holder = new UserCardViewHolder();

        View convertView = View.inflate(context, R.layout.user_card, null);
        holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
        holder.name = (TextView) convertView.findViewById(R.id.user_name);
        holder.avatar = (AsyncImageView) convertView.findViewById(R.id.user_avatar);
        holder.summary = (TextView) convertView.findViewById(R.id.user_summary);
        holder.actionButton = (ImageView) convertView.findViewById(R.id.user_action);
        // bindView finds the widgets again through this tag.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        UserCardViewHolder holder = (UserCardViewHolder) convertView.getTag();
        User data = getItem(position);
        holder.name.setText(data.getUsername());
        holder.avatar.setAsyncCacheImage(data.getHead());
        holder.summary.setText(data.getSummary());
        // New listeners are made on every bind, so a recycled view reports the user it shows now.
        holder.container.setOnClickListener(new UserClickListener(this, data));
        // The holder goes along so the listener passes this card's own action button.
        holder.actionButton.setOnClickListener(new FollowClickListener(this, data, holder));
    }
}
