/*
 * Delivers task messages on the thread whose Looper it was created with. Code 1 finishes the task
 * with data[0], code 2 forwards progress, and other codes are ignored.
 */
package com.rentalor.widget.asyncimage;

import android.os.Handler;
import android.os.Message;

class TaskResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		TaskMessage taskMessage = (TaskMessage) msg.obj;
		switch (msg.what) {
		case 1:
			taskMessage.task.finish(taskMessage.data[0]);
			break;

		case 2:
			taskMessage.task.onProgressUpdate(taskMessage.data);
			break;

		default:
			break;
		}
	}
}
