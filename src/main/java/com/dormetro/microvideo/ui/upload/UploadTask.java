/*
 * Drives the upload of one UploadInfo and acts as its HTTP callback. doUpload passes this object
 * to UploadUtil.doUpload, and the callbacks then set the task state, copy progress onto info,
 * notify an optional UploadListener and toast the result. LocalDataManager keeps the info on
 * failure and deletes it on success. The state starts as UPLOADING and becomes STOP on a missing
 * file, an HTTP failure or a non-success code, or SUCCESS on the success code.
 */
package com.dormetro.microvideo.ui.upload;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dormetro.microvideo.http.LocalDataManager;
import com.dormetro.microvideo.types.RequestResult;
import com.dormetro.microvideo.util.JsonUtils;

import java.io.FileNotFoundException;

/**
 * 上传工作类
 */
public class UploadTask extends RequestCallBack<String> {

    private UploadInfo info;
    private Context ctx;

    /**
     * New tasks report UPLOADING even before doUpload is called.
     */
    private UploadState uploadState = UploadState.UPLOADING;// 上传状态
    private int uploadSize = 0;

    private UploadListener mUploadListener;

    private LocalDataManager mLocalDataManager;

    public UploadTask(Context ctx, UploadInfo info) {
        this.ctx = ctx;
        this.info = info;
        mLocalDataManager=LocalDataManager.getInstance(ctx);
    }

    /**
     * 执行上传
     */
    public void doUpload() {
        // Resetting here lets a stopped task be started again and report UPLOADING.
        uploadState = UploadState.UPLOADING;
        try {
            // 开始上传
            UploadUtil.doUpload(ctx, info, this);

        } catch (FileNotFoundException e) {
            // A missing file only marks the task stopped; no listener call, toast or local save
            // happens on this path.
            uploadState = UploadState.STOP;
            e.printStackTrace();
        }
    }

    public UploadState getTaskState() {
        return uploadState;
    }

    public UploadInfo getUpLoadInfo() {
        return info;
    }

    @Override
    public void onFailure(HttpException error, String msg) {

        uploadState = UploadState.STOP;
        Toast.makeText(ctx, "发表失败", 300).show();
        // Failed uploads are kept locally through LocalDataManager; onSuccess deletes them on the
        // success code.
        mLocalDataManager.saveUploadIfAbsent(info);
        if (mUploadListener != null) {
            mUploadListener.onFailure();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        // Only progress in the upload direction is forwarded and stored on info.
        if (isUploading) {
            // 更新本地进度
            if (mUploadListener != null) {
                mUploadListener.onLoading(total, current);
            }
            info.setTotalSize(total);
            info.setUploadSize(current);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        RequestResult result = JsonUtils.fromJson(responseInfo.result, RequestResult.class);
        String code = result.getCode();
        // Success is decided by the response code: only "E00000000" counts, and any other code is
        // handled like an HTTP failure, saving info and notifying onFailure.
        if (code.equals("E00000000")) {
            uploadState = UploadState.SUCCESS;
            Toast.makeText(ctx, "发表成功", 300).show();

            if (mUploadListener != null) {
                mUploadListener.onSuccess();
            }
            mLocalDataManager.deleteUpload(info);
        }else{
            uploadState = UploadState.STOP;
            mLocalDataManager.saveUploadIfAbsent(info);
            Toast.makeText(ctx, "loadDataSuccess 发表失败", 300).show();
            if (mUploadListener != null) {
                mUploadListener.onFailure();
            }
        }
    }

    public void setOnUploadListener(UploadListener l) {
        this.mUploadListener = l;
    }

    /**
     * Lets callers set the state directly; doUpload and the callbacks overwrite it on their next
     * run.
     */
    public void setTaskState(UploadState state) {
        this.uploadState = state;
    }

    /** 上传状态，分为上传中，停止，成功 3个状态 */
    public enum UploadState {
        UPLOADING,STOP,SUCCESS;
    }

    public interface UploadListener {
        // 上传结果
        public void onSuccess();

        public void onFailure();

        public void onLoading(long total, long current);
    }
}
