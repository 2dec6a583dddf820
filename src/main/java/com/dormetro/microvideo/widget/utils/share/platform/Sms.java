/*
 * Shares a feed by opening the messaging app with a prefilled body built from bodyFormat, the
 * content and the feed's share URL. share reports success as soon as the activity starts, and
 * cancel if anything throws. SmsReceiver maps a broadcast result code to a toast and to the
 * listener that the last share call stored on its Sms. Its sms field has to be set before a
 * broadcast arrives.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.utils.share.AbstractShare;
import com.dormetro.microvideo.widget.utils.share.ShareListener;

public class Sms extends AbstractShare<FeedList.Feed> {
    ShareListener listener;
    /**
     * %1$s takes the message content and %2$s the share URL.
     */
    private String bodyFormat = "分享自#拍拍秀# %1$s %2$s";

    public Sms(Context context) {
        super(context);
    }

    @Override
    public void share(FeedList.Feed feed, Platform type,
                      ShareListener listener) {
        this.listener = listener;
        try {
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            String subject = "";
            String content = "";
            if (content.length() > 140) {
                content = subject.substring(0, 140);
            }
            // With content empty, the body is the format's text with an empty first slot, followed
            // by the prefix joined to the feed id.
            String body = String.format(bodyFormat, content, AppConfig.feedShareUrlPrefix + feed.getFeedid());
            it.putExtra("sms_body", body);

            ((Activity)getContext()).startActivity(it);
            // The messaging app answers nothing: the body handed to it counts as shared.
            if (listener != null) {
                listener.onShareSuccess();
            }
        } catch (Exception e) {
            // Any failure, including a context that isn't an Activity, is printed and reported as
            // a cancel.
            e.printStackTrace();
            if (listener != null) {
                listener.onShareCancel();
            }
        }
    }

    public static class SmsReceiver extends BroadcastReceiver {

        Sms sms;

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("SmsReceiver");
            // Result codes other than RESULT_OK and RESULT_CANCELED are ignored without a toast or
            // callback.
            switch (this.getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
                    // Both sms and its listener must be non-null here, or this throws
                    // NullPointerException; the same holds in the cancel case.
                    sms.listener.onShareSuccess();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
                    sms.listener.onShareCancel();
                    break;
                default:
                    break;
            }
        }

    }
}
