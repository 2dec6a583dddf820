/*
 * Adapts the activity's feedback conversation to a chat-style list. Position 0 is always a local
 * greeting row, built from a string resource and the current time. Each later position maps to the
 * reply list entry at position minus one. The greeting and developer replies are drawn on the left
 * with the left bubble, and the user's own replies on the right with the right bubble.
 */
package com.dormetro.microvideo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.AppUtils;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackReplyAdapter extends BaseAdapter {

    final FeedbackActivity activity;

    private Context context;
    private LayoutInflater inflater;

    public FeedbackReplyAdapter(FeedbackActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        List<Reply> items = this.activity.conversation.getReplyList();
        // A null reply list still gives one row, the greeting, and three replies give four rows.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The greeting row has no backing item, so position 0 returns null.
        return position == 0 ? null : this.activity.conversation.getReplyList().get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder viewHolder;
        // Rows are recycled. A new row is inflated and its two text views are cached in a
        // ReplyViewHolder tag; a reused row gets the holder back from that tag.
        if (convertView == null) {
            viewHolder = new ReplyViewHolder(this);
            convertView = inflater.inflate(R.layout.reply_listview_item, null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }
        Reply reply = null;
        if (position != 0) {
            reply = this.activity.conversation.getReplyList().get(position - 1);
        }
        // reply stays null only for position 0, which is tested first, so reply's methods are
        // called only when greeting is false.
        if (position == 0 || reply instanceof DevReply) {
            // 客服反馈显示在左边
            boolean greeting = position == 0;
            // Layout params are rebuilt for every row because a recycled view may still carry the
            // other side's alignment and margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 8 dp margin is converted to pixels for the device density.
            layoutParams.leftMargin = AppUtils.dip2px(context, 8);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            viewHolder.contentView.setLayoutParams(layoutParams);
            // A new SimpleDateFormat is built on each call, and the greeting shows the current
            // time rather than a stored one.
            viewHolder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(greeting ? new Date() : reply.getDatetime()));
            viewHolder.contentView.setText(greeting ? this.activity.getResources().getString(R.string.text_suggestion_reply) : reply.getContent());
            viewHolder.contentView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chat_left_bg));
        } else {
            // 用户自己输入显示在右边
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = AppUtils.dip2px(context, 8);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            viewHolder.contentView.setLayoutParams(layoutParams);
            // User replies always have a stored datetime to format, since this branch only runs
            // for positions above 0.
            viewHolder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reply.getDatetime()));
            viewHolder.contentView.setText(reply.getContent());
            viewHolder.contentView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chat_right_bg));
        }
        return convertView;
    }
}
