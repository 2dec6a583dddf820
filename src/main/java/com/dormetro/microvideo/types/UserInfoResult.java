/*
 * Parsed profile reply: data pairs the follow flag with an Info of the user's head image, name,
 * summary and counts, and toString chains through Data and Info so that one log line shows the
 * whole reply.
 */
package com.dormetro.microvideo.types;

/**
 * A user's profile. The counts are Strings: callers pass them straight to TextView.setText,
 * where an int would be read as a resource id.
 */
public class UserInfoResult extends BaseResult {
	private Data data;

	public Data getData() {
		return data;
	}

	@Override
	public String toString() {
		// getCode and getMsg are called because BaseResult keeps code and msg private; a null data
		// prints as "null" here.
		return "UserInfoResult [code=" + getCode() + ", msg=" + getMsg()
				+ ", data=" + data + "]";
	}

	public static class Data {
		/** Whether the signed-in user follows this user. */
		private boolean isfocus;
		private Info info;

		public Info getInfo() {
			return info;
		}

		public boolean isIsfocus() {
			return isfocus;
		}

		/**
		 * This is the only setter in the file, so isfocus is the one field a caller can change
		 * after parsing.
		 */
		public void setIsfocus(boolean isfocus) {
			this.isfocus = isfocus;
		}

		@Override
		public String toString() {
			return "Data [isfocus=" + isfocus + ", info=" + info + "]";
		}
	}

	/**
	 * Info has getters only, so nothing in this file changes its fields once set.
	 */
	public static class Info {
		private String head;
		private String username;
		private String summary;
		private String video_count;
		private String favor_count;
		private String focus_count;
		private String fans_count;

		public String getFans_count() {
			return fans_count;
		}

		public String getFavor_count() {
			return favor_count;
		}

		public String getFocus_count() {
			return focus_count;
		}

		public String getHead() {
			return head;
		}

		public String getSummary() {
			return summary;
		}

		public String getUsername() {
			return username;
		}

		public String getVideo_count() {
			return video_count;
		}

		@Override
		public String toString() {
			return "Info [head=" + head + ", username=" + username + ", summary="
					+ summary + ", video_count=" + video_count + ", favor_count="
					+ favor_count + ", focus_count=" + focus_count
					+ ", fans_count=" + fans_count + "]";
		}
	}
}
