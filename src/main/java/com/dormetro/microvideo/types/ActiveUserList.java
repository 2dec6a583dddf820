/*
 * Gson target for a reply listing users: data.user holds each user's id, name, head and summary as
 * strings, and any key missing from the JSON leaves its field null.
 */
package com.dormetro.microvideo.types;

import java.util.ArrayList;

public class ActiveUserList extends BaseResult {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private ArrayList<User> user;

		public ArrayList<User> getUser() {
			return user;
		}
	}

	public static class User {
		private String userid;
		private String username;
		private String head;
		private String summary;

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
	}
}
