package com.dormetro.microcamera.ui;

/**
 * Told when a finger goes down on the control panel (true) and when it leaves it (false).
 */
public interface OnPanelTouchListener {
	void onPanelTouchChanged(boolean touching);
}
