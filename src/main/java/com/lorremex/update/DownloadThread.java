/*
 * Downloads one APK over HTTP on a background thread, writing it to apkPath/apkName. It reports
 * progress, completion or failure through its own NotificationHelper. Progress is also posted to
 * the service handler as message 777777. Every exit path removes the url from the service's
 * taskUrls and disconnects the connection. Runtime exceptions and errors are rethrown after that
 * cleanup, and the finally block closes both streams.
 */
package com.lorremex.update;

import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
        
		final DownloadServer server;
		String apkName;
		String apkPath;
		String url;
		int notifyId;
		NotificationHelper notifier;
        
        public DownloadThread(DownloadServer server,String apkName,String apkPath,String url,int notifyId) {
        	this.server = server;
        	this.apkName=apkName;
			this.apkPath=apkPath;
			this.url=url;
			this.notifyId=notifyId;
            notifier=new NotificationHelper(this.server);
        }

        public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		
		if (TextUtils.isEmpty(this.apkName)) {
        		this.apkName = "temp.apk";
        }
		
		if (!this.apkName.endsWith(".apk")) {
			// Names without the extension get a millisecond prefix and a suffix, so "update"
			// becomes "<millis>update.apk".
			this.apkName = System.currentTimeMillis()+this.apkName + ".apk";
		}
		
		File apkDir=new File(this.apkPath);
		if(!apkDir.exists()){
			apkDir.mkdirs();
		}
		
		// Full path shown in the notifications and handed to the installer. It must match the file
		// written through new File(apkPath, apkName).
		String local=this.apkPath+'/'+this.apkName;
		
		InputStream is = null;
		FileOutputStream fos=null;
		HttpURLConnection conn=null;
		
		try {
			URL httpurl=new URL(url);
			conn=(HttpURLConnection) httpurl.openConnection();
			conn.setConnectTimeout(30000);
			conn.connect();
			is = conn.getInputStream();
			// This is -1 when the server sends no length, which NotificationHelper shows as an
			// indeterminate bar.
			int length = conn.getContentLength();
			fos = new FileOutputStream(new File(this.apkPath,this.apkName));
			byte[] buffer=new byte[1024];
			int count=0;
			int readsSinceNotice=0;
			int len = 0; 
			while ((len = is.read(buffer)) != -1) {
				count += len; //总共下载的大小
				fos.write(buffer,0, len);
				fos.flush();
				//更新下载进度，显示在通知栏
				if(readsSinceNotice>100||readsSinceNotice==0){
					// Payload format is "downloaded&total&apkName&notifyId".
					Message message = server.handler.obtainMessage(777777, count+"&"+length+"&"+this.apkName+"&"+this.notifyId);
					server.handler.sendMessage(message);
					notifier.showProgress(notifyId,android.R.drawable.stat_sys_download,length,count,this.apkName);
					readsSinceNotice=0;
				}
				readsSinceNotice++;
			}
			//显示进度100%
            notifier.showProgress(notifyId,android.R.drawable.stat_sys_download,length,count,this.apkName);
            //显示下载成功通知
			notifier.showComplete(notifyId,R.drawable.app_icon_0,local);
			//从当前下载列表中除去
			server.taskUrls.remove(this.url);
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			notifier.showError(notifyId,R.drawable.app_icon_0,local);
			server.taskUrls.remove(this.url);
			if (conn != null) {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			notifier.showError(notifyId,R.drawable.app_icon_0,local);
			server.taskUrls.remove(this.url);
			if (conn != null) {
				conn.disconnect();
			}
		} catch (RuntimeException | Error e) {
			notifier.showError(notifyId,R.drawable.app_icon_0,local);
			server.taskUrls.remove(this.url);
			if (conn != null) {
				conn.disconnect();
			}
			// Rethrown only after the notification and task cleanup, so the url is never left
			// blocked.
			throw e;
		}finally {
			// Both streams are closed here on every path, even when connect or open fails and one
			// of them is still null.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        }
}
