/*
 * Base list adapter that keeps a list of row objects and lets each row supply its item, view type
 * and view. Subclasses only turn a data item into a row, and every ListView query is answered
 * through the rows.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class RowAdapter<T> extends BaseAdapter {

	/**
	 * The index in this list is the position that ListView asks for.
	 */
	final List<RowView> rows = new ArrayList<RowView>();

	protected RowAdapter() {
	}

	protected abstract RowView convertDataToRow(T data, int i);
	
	public void clearRows(){
		if(rows != null ) rows.clear();
	}

	/**
	 * Throws IndexOutOfBoundsException when position is out of range.
	 */
	public void removeRow(int position) {
		rows.remove(position);
		notifyDataSetChanged();
	}

	public void insertRow(RowView row, int index) {
		// Does not refresh the list by itself.
		rows.add(index, row);
	}

	/**
	 * Appends converted rows after any existing ones and passes each item's index in data as i. A
	 * null list throws.
	 */
	public void setData(List<T> data) {
		for (int i = 0; i < data.size(); i++)
			rows.add(convertDataToRow(data.get(i), i));

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position).getItem();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return rows.get(position).getView(convertView, position);
	}

	@Override
	public int getViewTypeCount() {
		// Three, one per RowType value, matching the ordinals 0 to 2 that rows return from
		// getViewType.
		return RowType.values().length;
	}

}
