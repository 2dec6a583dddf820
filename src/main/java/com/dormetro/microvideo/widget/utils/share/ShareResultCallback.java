package com.dormetro.microvideo.widget.utils.share;

/**
 * Receives the one-shot share result that ShareBroadCastReceiver delivers.
 */
public interface ShareResultCallback {
	/**
	 *  分享结果
	 */
	void onShareResult(boolean isShared);
	
}
