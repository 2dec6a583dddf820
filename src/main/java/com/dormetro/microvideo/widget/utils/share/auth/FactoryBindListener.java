/*
 * Default bind listener for ShareFactory. When binding succeeds, it forwards the share held in
 * currentParams and broadcasts a true share result. A failed bind does nothing, so any waiting
 * share callback gets no answer.
 */
package com.dormetro.microvideo.widget.utils.share.auth;

import android.util.Log;

import com.dormetro.microvideo.widget.utils.share.BindListener;

 class FactoryBindListener implements BindListener{
	final ShareFactory owner;
	 /**
     * @param shareFactory
     */
    FactoryBindListener(ShareFactory shareFactory) {
        owner = shareFactory;
    }

    @Override
    public void onBindFinish() {

        /*
         * 登陆完成后继续之前的分享
         */
        Log.d("ShareFactory", "onBindFinish -------------");
        owner.resumeShare(owner.currentParams);
        owner.sendShareBroadcast(true);
        Log.d("ShareFactory", "onBindFinish -------------");

    }

    @Override
    public void onBindFailed() {

    }
	
}
