/*
 * Template for list rows: getView creates a view only when none is recycled, records the row's
 * position, then binds the holder kept in the view's tag.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

public abstract class BaseRow implements RowView {

	private int position;

	protected abstract View createView();

	@Override
	public View getView(View convertView, int position) {
		// Stored before binding so bind code and click listeners can read getPosition for this
		// row.
		this.position = position;
		if (convertView == null)
			convertView = this.createView();

		this.bindViewHolder((RowViewHolder) convertView.getTag());
		return convertView;
	}

	protected abstract void bindViewHolder(RowViewHolder viewHolder);

	public int getPosition() {
		return this.position;
	}	
}
