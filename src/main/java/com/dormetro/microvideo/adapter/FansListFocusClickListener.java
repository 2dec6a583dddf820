package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;

/**
 * A click on the follow icon passes the bound user and the showFocusButton flag to
 * callback.setFocusState.
 */
class FansListFocusClickListener implements View.OnClickListener {
	final FansListAdapter adapter;
	final FocusListener callback;
	final FocusOrFansUser user;
	final boolean showFocusButton;

	FansListFocusClickListener(FansListAdapter adapter, FocusListener callback, FocusOrFansUser user, boolean showFocusButton) {
		this.adapter = adapter;
		this.callback = callback;
		this.user = user;
		this.showFocusButton = showFocusButton;
	}

	@Override
	public void onClick(View v) {
		callback.setFocusState(user, showFocusButton);
	}
}
