package com.dormetro.microvideo.types;

import java.util.List;

/**
 * The banner topics of the home page.
 */
public class HomeTopicResult extends BaseResult {
	private List<DiscoverTopicList.Topic> data;

	public List<DiscoverTopicList.Topic> getData() {
		return data;
	}
}
