/*
 * Shares a feed to WeChat as a webpage message through the WeChat SDK. share first checks that
 * WeChat is installed. It sends to the timeline scene for WX_FRIENDSTER, but only when the
 * installed app's API level is high enough, and to the session scene for any other platform.
 * sendWebpage builds the URL from the share prefix and the feed id, attaches a thumbnail loaded
 * from the image cache when one is found, and sends the request.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.ImageCacheDirs;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.util.BitmapUtil;
import com.dormetro.microvideo.widget.utils.share.AbstractShare;
import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;

public class WeixinShare extends AbstractShare<FeedList.Feed> {
    private IWXAPI api;

    public WeixinShare(Context context) {
        super(context);
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    @Override
    public void share(FeedList.Feed feed, Platform type,
                      ShareListener listener) {
        // When WeChat is missing, the toast uses the application instance as its context and the
        // method returns without sending.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(MicroVideoApplication.instance, R.string.share_wx_app_not_install,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (Platform.WX_FRIENDSTER == type) {
            if (isApiSupported()) {
                sendWebpage(SendMessageToWX.Req.WXSceneTimeline, feed.getTitle(), "",
                        feed.getFeedid(), loadThumb(feed.getImageurl()));
            } else {
                // An unsupported timeline shows a toast and sends nothing; the session branch has
                // no version check.
                Toast.makeText(getContext(), R.string.share_wx_api_not_support,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            sendWebpage(SendMessageToWX.Req.WXSceneSession, feed.getTitle(), "",
                    feed.getFeedid(), loadThumb(feed.getImageurl()));
        }
    }

    /**
     * The cached file is named by the decimal hashCode of the image URL inside imageCacheDir; a
     * URL whose hashCode is -42 maps to imageCacheDir/-42. A null imageurl throws
     * NullPointerException here.
     */
    private Bitmap loadThumb(String imageurl) {
        return BitmapUtil.loadBitmap(ImageCacheDirs.imageCacheDir
                + File.separator + imageurl.hashCode(), 4);
    }

    /**
     * @param scene 分享场景 0:会话中  1：朋友圈
     * @param title 分享标题
     * @param text  详细文字
     * @param url   网址
     * @param thumb 缩略图
     */
    private void sendWebpage(int scene, String title, String text, String url,
                             Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = AppConfig.feedShareUrlPrefix + url;
        WXMediaMessage message = new WXMediaMessage(
                webpage);
        message.title = title;
        System.out.println("微信分享的图片=" + thumb);
        // When thumb is null, the message is sent without thumbData.
        if (thumb != null) {
            message.thumbData = Util.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two requests sent in
        // the same millisecond share an id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * True when the installed WeChat's supported API level is at least timelineSupportedSdkInt.
     */
    private boolean isApiSupported() {
        // For example, with timelineSupportedSdkInt 10 and an app reporting 12, the timeline
        // branch proceeds; an app reporting 9 gets the not-supported toast.
        return AppConfig.timelineSupportedSdkInt <= api.getWXAppSupportAPI();
    }

}
