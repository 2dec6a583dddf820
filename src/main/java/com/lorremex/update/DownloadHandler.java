/*
 * Shows a long toast on the service's context when the service reports, with what code 2, a
 * download that is already running; other codes are ignored.
 */
package com.lorremex.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
        
		final DownloadServer server;
        
        DownloadHandler(DownloadServer server) {
        		this.server = server;
        }

        @Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2://任务已在下载中
					Toast.makeText(server, server.getString(R.string.task_already_download), Toast.LENGTH_LONG).show();
					break;
			}
        }
}
