package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;

/**
 * A click on the follow icon passes the bound user and the isSelf flag to
 * callback.setFocusState.
 */
class FansListFocusClickListener implements View.OnClickListener {
	final FansListAdapter adapter;
	final FocusListener callback;
	final FocusOrFansUser user;
	final boolean isSelf;

	FansListFocusClickListener(FansListAdapter adapter, FocusListener callback, FocusOrFansUser user, boolean isSelf) {
		this.adapter = adapter;
		this.callback = callback;
		this.user = user;
		this.isSelf = isSelf;
	}

	@Override
	public void onClick(View v) {
		callback.setFocusState(user, isSelf);
	}
}
