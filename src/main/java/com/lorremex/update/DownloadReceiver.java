/*
 * Handles the broadcast fired by tapping the download-complete notification: it passes the
 * downloaded file path to ApkInstaller.install, then cancels the notification named by the intent.
 */
package com.lorremex.update;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver{

	Context context;
	
	public DownloadReceiver() {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		String action=intent.getAction();
        	if("com.lorremex.microvideo.uidownloadsuccessed".equals(action)){
            	// Defaults to 0 when the extra is absent, which would cancel notification 0.
            	int notifyId=intent.getIntExtra("notifyId", 0);
            	String filePath = intent.getStringExtra("fileName");//下载的文件
            	ApkInstaller.install(context, filePath);

            	((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
        	}
	}
}
