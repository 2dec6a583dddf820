/*
 * A generic list adapter that keeps its items in its own list and builds row views through two
 * subclass hooks. getView creates a view only when the list passes no recycled one, then binds
 * every row, whether new or reused. addItems and both remove methods notify the list, while clear
 * does not.
 */
package com.dormetro.microvideo.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	private List<T> items;
	private Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<T>();
	}

	public void addItems(List<T> items) {
		if (this.items != null && items != null) {
			this.items.addAll(items);
		}
		// Notifies the list even when the passed list is null and nothing was added.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the list redraws only after a later notify, for
	 * example from addItems.
	 */
	public void clear(){
		if (this.items != null){
			this.items.clear();
		}
	}
	
	public void removeItem(T item) {
		this.items.remove(item);
		this.notifyDataSetChanged();
	}
	
	public void removeItemAt(int position) {
		this.items.remove(position);
		this.notifyDataSetChanged();
	}
	
	protected abstract void bindView(int position, View convertView,
			ViewGroup viewGroup);

	protected abstract View createView(int position, ViewGroup viewGroup);

	@Override
	public int getCount() {
		return items.isEmpty() ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for an empty list; otherwise a position outside the list makes get throw.
		return items.isEmpty() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is only re-bound, so bindView must reset every field a previous item
		// set.
		if (convertView == null) {
			convertView = createView(position, parent);
		}
		bindView(position, convertView, parent);
		return convertView;
	}
}
