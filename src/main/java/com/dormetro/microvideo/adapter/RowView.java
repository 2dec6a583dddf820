/*
 * Contract each row meets for RowAdapter: its item, its view for a position, and its type number.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

public interface RowView {
	<T> T getItem();

	View getView(View convertView, int position);

	int getViewType();
}
