/*
 * Handles the notify response requested by NotifyLoader. For each of four counters (featured,
 * news, timeline, fans) whose text is not "0", it stores the parsed count in a static AppConfig
 * field. It then sends a broadcast with the matching action so that receivers can refresh.
 */
package com.dormetro.microvideo.util;

import android.content.Context;
import android.content.Intent;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.NotifyResult;

final class NotifyCallback implements DataCallback {

    final Context context;

    NotifyCallback(Context context) {
        this.context = context;
    }

    /**
     * Failures are dropped: no counts change and nothing is broadcast.
     */
    @Override
    public void loadDataError(Throwable error) {

    }

    @Override
    public void loadDataSuccess(Object result) {
        // A null result leaves all counts and broadcasts alone. The cast relies on the request
        // having been made with NotifyResult.class, as NotifyLoader does.
        if(result != null) {
            final NotifyResult notifyResult = (NotifyResult) result;
            // A counter of "0" skips both the update and the broadcast, so the earlier AppConfig
            // count is kept rather than reset. For example, featured "3" sets newFeaturedCount to
            // 3 and fires the feature action.
            if(!(notifyResult.getNotify().getFeatured().equals("0"))) {//刷新数据
                LogUtils.logInfo("NotifyUtil", "getFeatured");
                // Integer.parseInt throws NumberFormatException on non-numeric text, which stops
                // the counters after this one from being handled.
                AppConfig.newFeaturedCount = Integer.parseInt(notifyResult.getNotify().getFeatured());
                Intent intent = new Intent();
                intent.setAction("com.dormetro.microvideo.feed.feature.action"); //推荐
                context.sendBroadcast(intent);
            }
            if(!(notifyResult.getNotify().getNews().equals("0"))) {//刷新数据
                LogUtils.logInfo("NotifyUtil", "getNews");
                AppConfig.newNewsCount =  Integer.parseInt(notifyResult.getNotify().getNews());
                Intent intent = new Intent();
                intent.setAction("com.dormetro.microvideo.feed.new.action"); //最新
                context.sendBroadcast(intent);
            }
            if(!(notifyResult.getNotify().getTimeline().equals("0"))) {//刷新数据
                LogUtils.logInfo("NotifyUtil", "getTimeline");
                AppConfig.newTimelineCount =  Integer.parseInt(notifyResult.getNotify().getTimeline());
                Intent intent = new Intent();
                intent.setAction("com.dormetro.microvideo.dynimac.action"); //动态
                context.sendBroadcast(intent);
            }

            if(!(notifyResult.getNotify().getNfans().equals("0"))) {
                LogUtils.logInfo("NotifyUtil", "getNfans");
                AppConfig.newFansCount = Integer.parseInt(notifyResult.getNotify().getNfans());
                Intent intent = new Intent();
                intent.setAction("com.dormetro.microvideo.fans.action");
                context.sendBroadcast(intent);
            }
            LogUtils.logInfo("NotifyUtil", "++++++++++++" + notifyResult.toString());
        }
    }
}
