/*
 * Runs APK downloads as a started service. Each start intent that carries apkName, apkPath and url
 * launches a DownloadThread, unless that url is already in taskUrls. In that case a toast is
 * posted through DownloadHandler instead. The thread removes its url from taskUrls when it
 * finishes or fails, so the same url can be downloaded again.
 */
package com.lorremex.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadServer extends Service {
	
	String apkName;
	String apkPath;
	String url;
	/**
	 * Shared with every DownloadThread, which removes entries from its own thread, hence the
	 * synchronized wrapper.
	 */
	List<String> taskUrls=Collections.synchronizedList(new ArrayList<String>());
	
	Handler handler=new DownloadHandler(this);
	
	public DownloadServer(){
		
	}

    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    public void startDownload(){
    	// Truncating the millisecond clock to int gives each download its own notification id, as
    	// long as two downloads start in different milliseconds.
    	int notifyId=(int) System.currentTimeMillis();
    	DownloadThread downloadThread=new DownloadThread(this,this.apkName,this.apkPath,this.url,notifyId);
    	downloadThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The three fields are overwritten on every start, and startDownload reads them at once,
        // so they must be set before it is called.
        if(intent!=null&&intent.hasExtra("apkName")){
        	this.apkName=intent.getStringExtra("apkName");
        	this.apkPath=intent.getStringExtra("apkPath");
        	this.url=intent.getStringExtra("url");
			//如果正在下载当前任务，不再启动下载线程
        	if(taskUrls.contains(url)){
        		handler.sendEmptyMessage(2);
            }else{
            	taskUrls.add(url);
				startDownload();
        	}
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
}
