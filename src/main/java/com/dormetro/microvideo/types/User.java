package com.dormetro.microvideo.types;

import java.io.Serializable;

/**
 * The signed-in local account. It is not parsed from a server reply: it is filled from a
 * BindUserResult.Info and the profile counts, and stored by UserPrefs.
 * Every field must stay serializable for an instance to serialize.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userName;
	private String profileImage;
	private String sex;
	private String summary;

	private String sinaWeiboTokan;
	private String sinaWeiboUid;
	private String tencentWeiboTokan;
	private String tencentWeiboUid;
	private String qqTokan;
	private String qqUid;

	private String video_count;
	private String favor_count;
	private String focus_count;
	private String fans_count;

	/** True when a Sina Weibo token is present. */
	public boolean checkSinaValid() {
		return isPresent(sinaWeiboTokan);
	}

	/** True when a Tencent Weibo token is present. */
	public boolean checkTencentValid() {
		return isPresent(tencentWeiboTokan);
	}

	/** True when a QQ token is present. */
	public boolean checkQQValid() {
		return isPresent(qqTokan);
	}

	private static boolean isPresent(String token) {
		return token != null && token.length() > 0;
	}

	public String getFans_count() {
		return fans_count;
	}

	public String getFocus_count() {
		return focus_count;
	}

	public String getId() {
		return id;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getQqTokan() {
		return qqTokan;
	}

	public String getSex() {
		return sex;
	}

	public String getSinaWeiboTokan() {
		return sinaWeiboTokan;
	}

	public String getSummary() {
		return summary;
	}

	public String getTencentWeiboTokan() {
		return tencentWeiboTokan;
	}

	public String getUserName() {
		return userName;
	}

	public String getVideo_count() {
		return video_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}

	public void setFavor_count(String favor_count) {
		this.favor_count = favor_count;
	}

	public void setFocus_count(String focus_count) {
		this.focus_count = focus_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	public void setQqTokan(String qqTokan) {
		this.qqTokan = qqTokan;
	}

	public void setQqUid(String qqUid) {
		this.qqUid = qqUid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSinaWeiboTokan(String sinaWeiboTokan) {
		this.sinaWeiboTokan = sinaWeiboTokan;
	}

	public void setSinaWeiboUid(String sinaWeiboUid) {
		this.sinaWeiboUid = sinaWeiboUid;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTencentWeiboTokan(String tencentWeiboTokan) {
		this.tencentWeiboTokan = tencentWeiboTokan;
	}

	public void setTencentWeiboUid(String tencentWeiboUid) {
		this.tencentWeiboUid = tencentWeiboUid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVideo_count(String video_count) {
		this.video_count = video_count;
	}

	/**
	 * Used for logging, so the platform tokens are reported only as bound or not.
	 */
	@Override
	public String toString() {
		return "User [id=" + id + ", userName=" + userName + ", sex=" + sex
				+ ", summary=" + summary + ", profileImage=" + profileImage
				+ ", sina=" + checkSinaValid() + ", tencent=" + checkTencentValid()
				+ ", qq=" + checkQQValid() + ", video_count=" + video_count
				+ ", favor_count=" + favor_count + ", focus_count=" + focus_count
				+ ", fans_count=" + fans_count + "]";
	}
}
