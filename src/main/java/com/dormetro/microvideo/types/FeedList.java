package com.dormetro.microvideo.types;

import com.dormetro.microvideo.ui.upload.UploadTask;

import java.io.Serializable;
import java.util.List;

/**
 * One page of feeds. Serializable because every Feed is an inner class: a serialized Feed made
 * with feedList.new Feed() also writes the enclosing FeedList.
 */
public class FeedList extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		/** Time marker of the page, in milliseconds, as text. */
		private String prev;
		/** Cursor of the next page. */
		private String next;
		/** Count of new feeds as text; "0" means none. */
		private String news;
		private List<Feed> feed;

		public List<Feed> getFeed() {
			return feed;
		}

		public String getNews() {
			return news;
		}

		public String getNext() {
			return next;
		}

		public String getPrev() {
			return prev;
		}
	}

	/**
	 * This is a non-static inner class: callers create it with feedList.new Feed(). position,
	 * playing and task are client-only state, so they are transient and neither Gson nor
	 * serialization writes them.
	 */
	public class Feed implements Serializable {

		private static final long serialVersionUID = 1L;

		private String feedid;
		private String userid;
		private String title;
		private String imageurl;
		private String videourl;
		/** Display text of the publish time. */
		private String strtime;
		/** Length in seconds, as text. */
		private String duration;
		private int play_count;
		private int favor_count;
		private int forward_count;
		private int comment_count;
		private boolean isfavor;
		private Author author;

		private transient int position;
		private transient boolean playing;
		private transient UploadTask task;

		public Author getAuthor() {
			return author;
		}

		public int getComment_count() {
			return comment_count;
		}

		public String getDuration() {
			return duration;
		}

		public int getFavor_count() {
			return favor_count;
		}

		public String getFeedid() {
			return feedid;
		}

		public int getForward_count() {
			return forward_count;
		}

		public String getImageurl() {
			return imageurl;
		}

		public int getPlay_count() {
			return play_count;
		}

		public int getPosition() {
			return position;
		}

		public String getStrtime() {
			return strtime;
		}

		public UploadTask getTask() {
			return task;
		}

		public String getTitle() {
			return title;
		}

		public String getUserid() {
			return userid;
		}

		public String getVideourl() {
			return videourl;
		}

		/**
		 * The getter name keeps the field name isfavor, which gives the doubled "is" prefix.
		 */
		public boolean isIsfavor() {
			return isfavor;
		}

		public boolean isPlaying() {
			return playing;
		}

		public void setComment_count(int comment_count) {
			this.comment_count = comment_count;
		}

		public void setFavor_count(int favor_count) {
			this.favor_count = favor_count;
		}

		public void setForward_count(int forward_count) {
			this.forward_count = forward_count;
		}

		public void setIsfavor(boolean isfavor) {
			this.isfavor = isfavor;
		}

		public void setPlay_count(int play_count) {
			this.play_count = play_count;
		}

		public void setPlaying(boolean playing) {
			this.playing = playing;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setTask(UploadTask task) {
			this.task = task;
		}

		@Override
		public String toString() {
			return "Feed [feedid=" + feedid + ", userid=" + userid + ", title="
					+ title + ", imageurl=" + imageurl + ", videourl=" + videourl
					+ ", strtime=" + strtime + ", duration=" + duration
					+ ", play_count=" + play_count + ", favor_count=" + favor_count
					+ ", forward_count=" + forward_count + ", comment_count="
					+ comment_count + ", isfavor=" + isfavor + ", author=" + author
					+ "]";
		}
	}
}
