/*
 * Result type whose payload is a Data object. Data pairs an Info (a next string and an isself
 * flag) with a list of FocusOrFansUser entries. Each entry holds a user's id, name, head, gender,
 * summary and an isfocus flag. Callers reach the users through getData().getUser_list() and the
 * other values through getData().getInfo().
 */
package com.dormetro.microvideo.types;

import java.util.List;

public class FocusOrFansUserResult extends BaseResult {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so creating one with new needs an enclosing FocusOrFansUserResult
	 * instance; the same holds for Info and Data.
	 */
	public class FocusOrFansUser {
		private String userid;
		private String username;
		private String head;
		/**
		 * Its getter is named isIsfocus, following the bean rule of "is" plus the capitalised
		 * field name.
		 */
		private boolean isfocus;
		private String gender;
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

		public boolean isIsfocus() {
			return isfocus;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public void setIsfocus(boolean isfocus) {
			this.isfocus = isfocus;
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
	}

	public class Info {
		private String next;
		private boolean isself;

		public String getNext() {
			return next;
		}

		/**
		 * Bean-style boolean getter: "is" plus the capitalised field name isself.
		 */
		public boolean isIsself() {
			return isself;
		}

		public void setIsself(boolean isself) {
			this.isself = isself;
		}

		public void setNext(String next) {
			this.next = next;
		}
	}

	public class Data {
		private Info info;
		/**
		 * Null until setUser_list is called; no empty list is created by default.
		 */
		private List<FocusOrFansUser> user_list;

		public Info getInfo() {
			return info;
		}

		public List<FocusOrFansUser> getUser_list() {
			return user_list;
		}

		public void setInfo(Info info) {
			this.info = info;
		}

		public void setUser_list(List<FocusOrFansUser> user_list) {
			this.user_list = user_list;
		}
	}
}
