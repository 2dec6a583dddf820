package com.rentalor.widget.asyncimage;

import android.os.Handler;
import android.os.Message;

class TaskResultHandler extends Handler {
	@Override
	public void handleMessage(Message paramMessage) {
		TaskMessage taskMessage = (TaskMessage) paramMessage.obj;
		// what 1 finishes the task with the first data element, and what 2 passes the whole array
		// as progress. Other codes are ignored.
		switch (paramMessage.what) {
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
