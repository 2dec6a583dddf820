/*
 * Row kinds, whose ordinals serve as ListView view-type numbers 0 to 2.
 */
package com.dormetro.microvideo.adapter;

public enum RowType {
	FEED_ROW, UPLOAD_ROW,HEADER_ROW
}
