/*
 * Base listener for the QQ login UI. On completion it wraps the raw response in a new JSONObject
 * and hands it to onQqComplete, which is empty here for subclasses to fill; cancel and error are
 * ignored.
 */
package com.dormetro.microvideo.ui.base;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqAuthListener implements IUiListener {
	final BaseOAuthWeiboActivity activity;
	QqAuthListener(BaseOAuthWeiboActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(Object response) {
        JSONObject jsonObject = new JSONObject();
        try {
			// The response is stored as is under "arg0". If that fails, the stack trace is printed
			// and the empty object is still passed on.
			jsonObject.accumulate("arg0", response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	onQqComplete(jsonObject);
	}
	
	protected void onQqComplete(JSONObject json) {
		
	}

	@Override
	public void onError(UiError error) {
		
	}
}
