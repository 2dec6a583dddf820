package com.dormetro.microvideo.widget.utils.share;

/**
 * Receives the outcome of AccountBinder's bind request: finished or failed.
 */
public interface BindListener {
	void onBindFinish(); 

	void  onBindFailed();
}
