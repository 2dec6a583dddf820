/*
 * Callback invoked with whichever Platform was chosen, carrying nothing else.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

public interface PlatformPicker {
	void onPlatformSelected(Platform platform);
}
