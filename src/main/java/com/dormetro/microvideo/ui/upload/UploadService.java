package com.dormetro.microvideo.ui.upload;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the uploads started in this run of the app, newest first, in the background; the user's
 * own page shows them as rows until they are done.
 */
public class UploadService {
    private static UploadService manager;

    private final List<UploadTask> tasks = new ArrayList<UploadTask>();

    public static synchronized UploadService getUploadManager(Context context) {
        if (manager == null) {
            manager = new UploadService();
        }
        return manager;
    }

    /** Starts uploading the video; the task's callbacks use the application's context. */
    public void upload(Context context, UploadInfo info) {
        UploadTask task = new UploadTask(context.getApplicationContext(), info);
        tasks.add(0, task);
        task.doUpload();
    }

    public List<UploadTask> getTasks() {
        return tasks;
    }

    /** A page that shows the uploads binds to them: the ones done since are dropped first. */
    public void bind(Activity activity) {
        for (Iterator<UploadTask> it = tasks.iterator(); it.hasNext();) {
            if (it.next().getTaskState() == UploadTask.UploadState.SUCCESS) {
                it.remove();
            }
        }
    }

    public void removeTask(UploadTask task) {
        tasks.remove(task);
    }
}
