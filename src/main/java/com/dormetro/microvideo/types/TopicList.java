package com.dormetro.microvideo.types;

import java.io.Serializable;
import java.util.List;

/**
 * The topics offered when publishing a video.
 */
public class TopicList extends BaseResult {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/**
	 * Serializable because the chosen topic is returned as an Intent extra. It is a static
	 * nested class, so serializing it does not drag in a TopicList.
	 */
	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		private String topicid;
		private String topic;

		public String getTopic() {
			return topic;
		}

		public String getTopicid() {
			return topicid;
		}
	}
}
