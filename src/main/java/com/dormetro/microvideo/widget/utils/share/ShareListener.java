package com.dormetro.microvideo.widget.utils.share;

/**
 * Callback for a share's outcome, either success or cancel.
 */
public interface ShareListener {
	void onShareSuccess(); 

	void  onShareCancel();
}
