/*
 * List adapter for topics. createView inflates a topic row and tags it with a holder for its title
 * view. bindView then sets that title from the item's topic, wrapped by HashTagUtils.
 */
package com.dormetro.microvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.TopicList.Data;
import com.dormetro.microvideo.ui.base.BaseListAdapter;
import com.dormetro.microvideo.util.HashTagUtils;
import com.dormetro.microvideo.util.LogUtils;

public class TopicAdapter extends BaseListAdapter<Data> {

	private Context context;
	public TopicAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected View createView(int position, ViewGroup parent) {
		// Info log on every createView call.
		LogUtils.logInfo("refresh createConvertView", "ssssss");

		TopicViewHolder holder = new TopicViewHolder();
		
		View convertView = View.inflate(context, R.layout.row_topic, null);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		// bindView gets the title view back through this tag, with no further lookup.
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder holder = (TopicViewHolder)convertView.getTag();
		// Typed as Data through BaseListAdapter<Data>.
		Data data = getItem(position);
		holder.title.setText(HashTagUtils.wrapHashTag(data.getTopic()));
	}

}
