/*
 * Refreshes the feedback list whenever the conversation syncs, either on receiving developer
 * replies or on sending the user's. The passed lists are ignored because the adapter reads the
 * conversation itself.
 */
package com.dormetro.microvideo.ui;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements Conversation.SyncListener {

    final FeedbackActivity activity;

    FeedbackSyncListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveDevReply(List<DevReply> list) {
        activity.replyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
        activity.replyAdapter.notifyDataSetChanged();
    }
}
