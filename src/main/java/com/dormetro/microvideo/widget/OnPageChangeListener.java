package com.dormetro.microvideo.widget;

/**
 * Told by HorizontalScrollLayout which page it has scrolled to.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page);
}
