/*
 * Serializable record of one video upload, passed as an Intent extra from ReviewVideoActivity to
 * PublishVideoActivity and then to the upload service. PublishVideoActivity fills title, uid,
 * ctime, topic and platform; UploadTask writes totalSize and uploadSize while bytes are sent.
 */
package com.dormetro.microvideo.ui.upload;

import java.io.Serializable;

/**
 * 上传时的视频实体
 */
public class UploadInfo implements Serializable {

	/**
	 * Kept fixed so instances serialized earlier still deserialize after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	/** 视频token */
	private String token;

	/** 用户Id */
	private String uid;
	/** 消息标题 */
	private String title;
	/** 视频文件地址 */
	private String video;
	/** 视频截图地址 */
	private String image;
	/**
	 * A string, passed as is to TimeFormatUtils.formatDurationWithUnits on the preview screen.
	 */
	private String duration;
	private String account;
	/** 时间 */
	private String ctime;
	/** 话题id */
	private String topicid;
	private String position;

	private String name;

	private String fileSize;

	/**
	 * Byte counts reported by the HTTP upload progress callback in UploadTask.onLoading.
	 */
	private long totalSize;

	private long uploadSize;

	/**
	 * Comma-separated platform values built by PublishVideoActivity.getCheckedPlatforms; an empty
	 * string when no box is ticked.
	 */
	private String platform;

	public String getAccount() {
		return account;
	}

	public String getCtime() {
		return ctime;
	}

	public String getDuration() {
		return duration;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getPlatform() {
		return platform;
	}

	public String getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public String getTopicid() {
		return topicid;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getUid() {
		return uid;
	}

	public long getUploadSize() {
		return uploadSize;
	}

	public String getVideo() {
		return video;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUploadSize(long uploadSize) {
		this.uploadSize = uploadSize;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
