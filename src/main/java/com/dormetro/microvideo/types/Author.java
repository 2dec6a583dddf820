/*
 * Serializable holder for one author's profile: user id, user name, gender, head and summary, all
 * kept as strings. Each field has a plain getter and setter, and toString prints all five fields
 * in one line.
 */
package com.dormetro.microvideo.types;

import java.io.Serializable;

public class Author implements Serializable {

	/**
	 * Fixed version id, so Java serialization accepts saved forms of this class as long as the id
	 * is unchanged.
	 */
	private static final long serialVersionUID = -1331830271268307789L;

	private String userid;
	private String username;
	private String gender;
	private String head;

	private String summary;

	public String getGender() {
		return gender;
	}

	public String getHead() {
		return head;
	}

	public String getSummary() {
		return summary;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "Author [userid=" + userid + ", username=" + username
				+ ", gender=" + gender + ", head=" + head + ", summary="
				+ summary + "]";
	}

}
