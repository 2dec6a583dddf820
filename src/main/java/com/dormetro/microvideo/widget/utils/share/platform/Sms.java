package com.dormetro.microvideo.widget.utils.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.utils.share.AbstractShare;
import com.dormetro.microvideo.widget.utils.share.ShareListener;

/**
 * Opens the system messaging app with a prepared body; the user sends it.
 */
public class Sms extends AbstractShare<FeedList.Feed> {
    ShareListener listener;
    /**
     * First argument is the text, second the feed link, e.g. feed id 42 gives a body ending in the
     * URL prefix followed by 42.
     */
    private String bodyFormat = "分享自#拍拍秀# %1$s %2$s";

    public Sms(Context context) {
        super(context);
    }

    @Override
    public void share(FeedList.Feed share, Platform type,
                      ShareListener listener) {
        this.listener = listener;
        try {
            // No recipient is set, so the user chooses one.
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            String subject = "";
            String content = "";
            if (content.length() > 140) {
                content = subject.substring(0, 140);
            }
            String body = String.format(bodyFormat, content, AppConfig.feedShareUrlPrefix + share.getFeedid());
            it.putExtra("sms_body", body);

            ((Activity)getContext()).startActivity(it);
        } catch (Exception e) {
            // Any failure, including a context that isn't an Activity, is only printed; the
            // listener is not notified here.
            e.printStackTrace();
        }
    }



}
