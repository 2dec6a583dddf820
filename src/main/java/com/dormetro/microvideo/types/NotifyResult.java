/*
 * Result type whose payload is one NotifyBean holding four string values: featured, news, timeline
 * and nfans. The payload sits in the field notify but is read from and written to the JSON key
 * "data".
 */
package com.dormetro.microvideo.types;

import com.google.gson.annotations.SerializedName;

public class NotifyResult extends BaseResult {

	/**
	 * Gson maps the JSON key "data" onto this field instead of using the field name notify.
	 */
	@SerializedName("data")
	private NotifyBean notify;

	public NotifyBean getNotify() {
		return notify;
	}

	public void setNotify(NotifyBean notify) {
		this.notify = notify;
	}

	@Override
	public String toString() {
		// Prints only the notify field, whose text comes from NotifyBean.toString below.
		return "NotifyResult [notify=" + notify + "]";
	}

	public class NotifyBean {
		/**
		 * All four values stay strings; nothing here parses them as numbers.
		 */
		private String featured;
		private String news;
		private String timeline;
		private String nfans;

		public String getFeatured() {
			return featured;
		}

		public String getNews() {
			return news;
		}

		public String getNfans() {
			return nfans;
		}

		public String getTimeline() {
			return timeline;
		}

		public void setFeatured(String featured) {
			this.featured = featured;
		}

		public void setNews(String news) {
			this.news = news;
		}

		public void setNfans(String nfans) {
			this.nfans = nfans;
		}

		public void setTimeline(String timeline) {
			this.timeline = timeline;
		}

		@Override
		public String toString() {
			return "NotifyBean [featured=" + featured + ", news=" + news
					+ ", timeline=" + timeline + ", nfans=" + nfans + "]";
		}

	}

}
