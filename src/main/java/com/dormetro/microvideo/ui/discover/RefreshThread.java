/*
 * Thread whose only job is to call the fragment's refreshCacheSize, so that work runs off the
 * thread that starts it.
 */
package com.dormetro.microvideo.ui.discover;

class RefreshThread extends Thread {

    final MineFragment fragment;

    RefreshThread(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshCacheSize();
    }
}
