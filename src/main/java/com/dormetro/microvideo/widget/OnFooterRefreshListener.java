package com.dormetro.microvideo.widget;

/**
 * Told when the list of a PullToRefreshView is pulled up past its footer and let go.
 */
public interface OnFooterRefreshListener {

	void onFooterRefresh(PullToRefreshView view);
}
