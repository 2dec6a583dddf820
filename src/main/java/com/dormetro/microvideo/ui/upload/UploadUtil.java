/*
 * Builds and sends the video upload request, and reads a local video's details from the system
 * media store into an UploadInfo. getVideoFileInfo is the step before doUpload: it fills the video
 * path, size, name, duration and a cover image path. doUpload then sends those fields with the two
 * files as a multipart POST. Fields such as uid, title, token or position are not set here and
 * must be on the UploadInfo before doUpload is called.
 */
package com.dormetro.microvideo.ui.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dormetro.microcamera.StorageUtil;
import com.dormetro.microvideo.network.HttpClientProvider;
import com.dormetro.microvideo.util.BitmapUtil;
import com.dormetro.microvideo.util.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadUtil {
	
	public static final String INTENT_SEND_VIDEO_ACTION = "intent.send.video.action";
	public static final String INTENT_UPLOAD_VIDEO_ACTION = "intent.upload.video.action";

	/**
	 * Every text field is added as it stands. Image and video must hold non-null paths, since new
	 * File(null) throws NullPointerException before any request is built. The result or failure
	 * reaches the caller only through the callback passed to HttpUtils.send.
	 */
	public static void doUpload(Context context, UploadInfo uploadInfo, RequestCallBack<String> callback) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",uploadInfo.getUid());
		params.addBodyParameter("title",uploadInfo.getTitle());
		params.addBodyParameter("duration",uploadInfo.getDuration());
		params.addBodyParameter("topicid",uploadInfo.getTopicid());
		params.addBodyParameter("platform",uploadInfo.getPlatform());
		params.addBodyParameter("account",uploadInfo.getAccount());
		params.addBodyParameter("token",uploadInfo.getToken());
		params.addBodyParameter("position",uploadInfo.getPosition());
		params.addBodyParameter("image",new File(uploadInfo.getImage()));
		params.addBodyParameter("video",new File(uploadInfo.getVideo()));
		
		HttpUtils httpUtils = new HttpUtils();
		// 120000 ms is two minutes, which leaves room for a large video body to be sent.
		httpUtils.configTimeout(120000);
		// Each request passes through the interceptor that HttpClientProvider gives for this
		// context before it goes out.
		httpUtils.configRequestInterceptor(HttpClientProvider.get(context));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.upload.example/feed/publish/", params, callback);
	}
	
	
	/**
	 * 检索系统视频信息
	 */
	public static UploadInfo getVideoFileInfo(Context context,String filepath){
    	// Stays null when filepath is null or no media row matches, so callers must check for
    	// null.
    	UploadInfo info = null;
		    	
    	// 获取视频的缩略图
    	String[] thumbColumns = new String[]{
				MediaStore.Video.Thumbnails.DATA,
				MediaStore.Video.Thumbnails.VIDEO_ID
			};
		
		String[] mediaColumns = new String[] { 
				MediaStore.Video.Media._ID, 
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.SIZE, 
				MediaStore.Video.Media.DURATION,  
				MediaStore.Video.Media.DATE_ADDED
			};
		
		String where = null;
		String[] selectionArgs = null;
		if (filepath != null) {
			// A media content URI names its own row; a file path is looked up by DATA.
			Uri videoUri;
			// For a content URI the query has no selection, and the row comes from the URI itself.
			if (filepath.startsWith("content://media/")) {				
				videoUri = Uri.parse(filepath);				
			}else {
				videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				where = MediaStore.Video.Media.DATA + "=?";
				selectionArgs = new String[] { filepath };
			}
			ContentResolver resolver = context.getContentResolver();
			// The first row of the result is the only one read, even if several rows share the
			// same DATA path.
			Cursor cursor = resolver.query(videoUri, mediaColumns, where, selectionArgs, null);
			if(cursor.moveToFirst()){
				info = new UploadInfo();
				int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				// The stored thumbnail is found by the video's _ID from the first query.
				Cursor thumbCursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
				if (thumbCursor != null) {
					if(thumbCursor.moveToFirst()){
						String thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
						// A thumbnail row whose file is gone from disk is ignored, so the fallback
						// below still runs.
						if(new File(thumbPath).exists()){
							info.setImage(thumbPath);
						}
					}
					thumbCursor.close();
				}
				// The fallback decodes a MINI_KIND frame from the video and saves it as a JPEG
				// named with the current millisecond time under the storage dir. If decoding
				// returns null, image stays null.
				if(info.getImage()==null){
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)), MediaStore.Video.Thumbnails.MINI_KIND);
					if(bitmap!=null){
						String tempName = "/thumbnail" + System.currentTimeMillis() + ".jpg";
						String tempImagePath = StorageUtil.getStorageDir() + tempName;
						BitmapUtil.saveBitmap(bitmap, tempImagePath, Bitmap.CompressFormat.JPEG);
						info.setImage(tempImagePath);
					}
				}
				
				// A zero-byte entry gives null for the whole lookup, even if a thumbnail JPEG was
				// already written above.
				long fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
				if(fileSize==0){
					cursor.close();
					return null;
				}
				info.setFileSize(String.valueOf(fileSize));
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				info.setVideo(path);
				// The name is the MD5 of the path, so the same file path always gives the same
				// name.
				info.setName(SystemUtils.md5(path));
				int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				// DURATION is in milliseconds and integer division drops the remainder, so 65432
				// ms gives "65".
				info.setDuration(String.valueOf(duration/1000));
			}
			// Reached on the not-found path too, so the main cursor is closed on every return
			// except the zero-size one, which closes it itself.
			cursor.close();
		}
		return info;
	}
}
