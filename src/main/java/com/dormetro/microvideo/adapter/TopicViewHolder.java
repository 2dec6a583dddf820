/*
 * Caches the title view of a topic row for TopicAdapter.
 */
package com.dormetro.microvideo.adapter;

import android.widget.TextView;

class TopicViewHolder {
	TextView title;

}
