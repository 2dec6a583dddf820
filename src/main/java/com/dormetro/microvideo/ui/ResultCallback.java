/*
 * Minimal listener whose only method takes no arguments and returns nothing.
 */
package com.dormetro.microvideo.ui;

public interface ResultCallback {
    public void onResult();
}
