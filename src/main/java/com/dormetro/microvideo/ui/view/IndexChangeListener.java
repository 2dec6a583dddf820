/*
 * One callback that takes the newly selected page index.
 */
package com.dormetro.microvideo.ui.view;

/**
 * @Description: pager切换监听
 */
public interface IndexChangeListener {
	public void onIndexChanged(int index);
}
