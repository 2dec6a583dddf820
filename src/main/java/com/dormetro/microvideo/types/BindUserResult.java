/*
 * Gson fills this reply by field name, from data to info to strings for the profile and three
 * token and uid pairs, one pair per platform. A key missing from the JSON leaves its field null,
 * so getData or getInfo can return null.
 */
package com.dormetro.microvideo.types;

/**
 * Reply of /user/binding/: the account the platform login is bound to, with its platform
 * tokens.
 */
public class BindUserResult extends BaseResult {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private Info info;

		public Info getInfo() {
			return info;
		}
	}

	public static class Info {
		private String userid;
		private String username;
		private String head;
		private String gender;
		private String summary;
		/**
		 * These names must match the reply's JSON keys exactly; renaming a field makes Gson leave
		 * it null.
		 */
		private String sina_token;
		private String sina_uid;
		private String tencent_token;
		private String tencent_uid;
		private String qq_token;
		private String qq_uid;

		public String getGender() {
			return gender;
		}

		public String getHead() {
			return head;
		}

		public String getQq_token() {
			return qq_token;
		}

		public String getQq_uid() {
			return qq_uid;
		}

		public String getSina_token() {
			return sina_token;
		}

		public String getSina_uid() {
			return sina_uid;
		}

		public String getSummary() {
			return summary;
		}

		public String getTencent_token() {
			return tencent_token;
		}

		public String getTencent_uid() {
			return tencent_uid;
		}

		public String getUserid() {
			return userid;
		}

		public String getUsername() {
			return username;
		}
	}
}
