/*
 * Builds and posts the notifications for one download. showProgress creates an ongoing
 * notification with a custom progress layout once, then only updates its bar. showError and
 * showComplete post an auto-cancelling notification under the same id, which replaces the progress
 * one. showComplete's tap action broadcasts to DownloadReceiver with the file path and id. From
 * API 26 a low-importance "download" channel is created in the constructor, and newNotification
 * picks the matching construction path for the SDK level.
 */
package com.lorremex.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {
	/**
	 * Channel id, shared by every notification this helper builds on API 26 and above.
	 */
	static final String CHANNEL = "download";
	
	/**
	 * Cached by showProgress, so repeated progress calls reuse one notification object instead of
	 * rebuilding the layout.
	 */
	Notification notification;
	Context context;
	NotificationManager notificationManager;
	
	public NotificationHelper(Context context){
		this.context=context;
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs for each new helper, one per download thread. Creating a channel whose id already
		// exists does not add a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
		}
	}

	/** From API 26 a notification is shown only on a channel, which only the builder sets. */
	private Notification newNotification(int icon, CharSequence tickerText) {
		if (Build.VERSION.SDK_INT < 26) {
			return new Notification(icon, tickerText, System.currentTimeMillis());
		}
		return new Notification.Builder(context, CHANNEL).setSmallIcon(icon).setTicker(tickerText)
				.setWhen(System.currentTimeMillis()).build();
	}
	
	//下载中通知
	public void showProgress(int notifyId,int resourceId,int max,int progress,String apkName){
		// Only the first call builds the notification. Later calls skip straight to the progress
		// bar, so any apkName or resourceId passed later is ignored.
		if(notification==null){
			notification = newNotification(android.R.drawable.stat_sys_download, context.getString(R.string.download_now)+apkName);
			notification.icon=android.R.drawable.stat_sys_download;
			// Ongoing, so the user cannot swipe it away while bytes are still arriving.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.when = System.currentTimeMillis();
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.upadte_custom_notify_layout);
			notification.contentView.setImageViewResource(R.id.custom_notify_layout_icon, resourceId);
			if(TextUtils.isEmpty(apkName)){
				notification.contentView.setTextViewText(R.id.custom_notify_layout_up_text, context.getString(R.string.download_now)+context.getText(R.string.app_name));
			}else{
				notification.contentView.setTextViewText(R.id.custom_notify_layout_up_text, context.getString(R.string.download_now)+apkName);
			}
			// Tapping uses an empty intent. The notifyId request code keeps each download's
			// PendingIntent distinct.
			notification.contentIntent = PendingIntent.getActivity(context, notifyId, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		}
		// Indeterminate when max is 0 or -1. For example, a missing Content-Length gives -1, so
		// the bar spins rather than showing progress.
		notification.contentView.setProgressBar(R.id.custom_notify_layout_pro, max, progress, max<=0);
		// Reusing notifyId updates the same notification in place.
		notificationManager.notify(notifyId, notification);
	}

	//下载失败通知
	public void showError(int notifyId,int resourceId,String local){
		// Keeps the text after the last slash, so "dir/app.apk" becomes "app.apk".
		String apkName=local.substring(local.lastIndexOf("/")+1);
		// "hh" is a 12-hour clock with no AM/PM marker.
		String nowtime=new SimpleDateFormat("hh:mm:ss").format(new Date());
		Notification notification = newNotification(R.drawable.app_icon_0, context.getString(R.string.download_error));
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.download_notify_layout);
		notification.contentView.setImageViewResource(R.id.custom_notify_layout_icon, resourceId);
		notification.contentView.setTextViewText(R.id.notifyMessage, context.getString(R.string.download_error_head));
		notification.contentView.setTextViewText(R.id.custom_notify_layout_down_left_text, apkName);
		notification.contentView.setTextViewText(R.id.custom_notify_layout_down_right_text, nowtime);
		notification.contentIntent = PendingIntent.getActivity(context, notifyId, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		// Same id as the progress notification, so it replaces it.
		notificationManager.notify(notifyId, notification);
	}
	
	//下载完成通知
	public void showComplete(int notifyId,int resourceId,String local){
		String apkName=local.substring(local.lastIndexOf("/")+1);
		String nowtime=new SimpleDateFormat("hh:mm:ss").format(new Date());
		Notification notification = newNotification(R.drawable.app_icon_0, context.getString(R.string.download_complete));
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.download_notify_layout);
		notification.contentView.setImageViewResource(R.id.custom_notify_layout_icon, resourceId);
		notification.contentView.setTextViewText(R.id.notifyMessage, context.getString(R.string.download_complete_head));
		notification.contentView.setTextViewText(R.id.custom_notify_layout_down_left_text, apkName);
		notification.contentView.setTextViewText(R.id.custom_notify_layout_down_right_text, nowtime);
		//点击后打开包
		Intent intent=new Intent("com.lorremex.microvideo.uidownloadsuccessed");
		intent.setClass(context, DownloadReceiver.class);
		intent.putExtra("fileName", local);
		intent.putExtra("notifyId", notifyId);
		// notifyId as the request code stops two finished downloads from sharing one PendingIntent
		// and its extras.
		notification.contentIntent=PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_IMMUTABLE);
		notificationManager.notify(notifyId, notification);
	}
}
