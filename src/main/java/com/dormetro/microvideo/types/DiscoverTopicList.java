package com.dormetro.microvideo.types;

import java.io.Serializable;
import java.util.List;

/**
 * The discover page topics: data holds three lists, in order the featured topic, the topics
 * shown in pairs with an image, and the text-only topics.
 */
public class DiscoverTopicList extends BaseResult {
	private List<List<Topic>> data;

	public List<List<Topic>> getData() {
		return data;
	}

	/**
	 * Serializable because it is passed as an Intent extra and a fragment argument. It is a
	 * static nested class, so serializing it does not drag in a DiscoverTopicList.
	 */
	public static class Topic implements Serializable {

		private static final long serialVersionUID = 1L;

		private String topicid;
		private String topic;
		private String image;

		public String getImage() {
			return image;
		}

		public String getTopic() {
			return topic;
		}

		public String getTopicid() {
			return topicid;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}
}
