/*
 * List adapter for users shown in the topic item layout. createView inflates that layout and tags
 * it with a TopicItemHolder holding the name and avatar views. bindView sets the user's name and
 * loads the head image for the user at that position.
 */
package com.dormetro.microvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.ActiveUserList.User;
import com.dormetro.microvideo.ui.base.BaseListAdapter;
import com.dormetro.microvideo.util.LogUtils;

public class UserListAdapter extends BaseListAdapter<User> {

	private Context context;
	public UserListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected View createView(int position, ViewGroup parent) {
		// Info log on every createView call.
		LogUtils.logInfo("refresh createConvertView", "ssssss");

		TopicItemHolder holder = new TopicItemHolder();
		
		View convertView = View.inflate(context, R.layout.topic_item, null);
		// In this adapter the holder's title field holds the name view.
		holder.title = (TextView) convertView.findViewById(R.id.name);
		holder.avatar = (AsyncImageView) convertView.findViewById(R.id.avatar);
		// bindView reads the holder back from this tag.
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent) {
		TopicItemHolder holder = (TopicItemHolder)convertView.getTag();
		User data = getItem(position);
		holder.title.setText(data.getUsername());
		// The avatar is loaded through AsyncImageView from the user's head value.
		holder.avatar.setAsyncCacheImage(data.getHead());
		
	}

}
