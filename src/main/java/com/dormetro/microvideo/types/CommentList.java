package com.dormetro.microvideo.types;

import java.io.Serializable;
import java.util.List;

public class CommentList extends BaseResult {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/** Cursor of the next page. */
		private String next;
		private List<Comment> comment;

		public List<Comment> getComment() {
			return comment;
		}

		public String getNext() {
			return next;
		}
	}

	/**
	 * Serializable because it is passed as an Intent extra (the reply target). It is a static
	 * nested class, so serializing it does not drag in a CommentList.
	 */
	public static class Comment implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String content;
		/** Text of the comment this one replies to; empty when it is not a reply. */
		private String reply;
		private Author author;

		public Author getAuthor() {
			return author;
		}

		public String getContent() {
			return content;
		}

		public String getId() {
			return id;
		}

		public String getReply() {
			return reply;
		}

		@Override
		public String toString() {
			return "Comment [id=" + id + ", content=" + content + ", reply="
					+ reply + ", author=" + author + "]";
		}
	}
}
