/*
 * Caches a feedback row's time and content views, which FeedbackReplyAdapter fills in when it
 * inflates the row.
 */
package com.dormetro.microvideo.ui;

import android.widget.TextView;

class ReplyViewHolder{

    final FeedbackReplyAdapter adapter;

    TextView timeView;
    TextView contentView;

    ReplyViewHolder(FeedbackReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
