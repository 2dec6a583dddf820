package com.dormetro.microvideo.widget;

/**
 * Told when the list of a PullToRefreshView is pulled down past its header and let go.
 */
public interface OnHeaderRefreshListener {

	void onHeaderRefresh(PullToRefreshView view);
}
