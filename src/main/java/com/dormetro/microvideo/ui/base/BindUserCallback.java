/*
 * Handles the server's reply to a request that binds a QQ or Sina Weibo account for a
 * BaseOAuthWeiboActivity, and reports the outcome back to that activity. Both paths hide the
 * loading view first. A network error or a non-success code ends in onBindFinish(false). On
 * success it copies the returned profile into the activity's mUser and overrides the uid and token
 * of the platform just authorized. It then persists that user, returns it in a result Intent and
 * calls onBindFinish(true).
 */
package com.dormetro.microvideo.ui.base;

import android.content.Intent;
import android.widget.Toast;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BindUserResult;
import com.dormetro.microvideo.types.User;

class BindUserCallback implements DataCallback {
	final BaseOAuthWeiboActivity activity;
	BindUserCallback(BaseOAuthWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(Throwable throwable) {
		activity.hideLoadingView();
		Toast.makeText(activity.getApplicationContext(), "网络超时，检查网络" + throwable.toString(), Toast.LENGTH_LONG).show();
		activity.onBindFinish(false);
	}

	@Override
	public void loadDataSuccess(Object data) {
		activity.hideLoadingView();
		// A null payload only hides the loading view: no result is set and onBindFinish is not
		// called.
		if (data != null) {
			BindUserResult result = (BindUserResult) data;
			Toast.makeText(activity.getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			// Only the exact code "E00000000" counts as success; any other code sets
			// BIND_USER_FAIL with no Intent.
			if (result.getCode().equals("E00000000")) {
				if (activity.mUser == null) {
					activity.mUser = new User();
				}
				BindUserResult.Info info = result.getData().getInfo();
				activity.mUser.setId(info.getUserid() + "");
				activity.mUser.setUserName(info.getUsername());
				activity.mUser.setProfileImage(info.getHead());
				activity.mUser.setSex(info.getGender());
				activity.mUser.setSummary(info.getSummary());

				activity.mUser.setSinaWeiboTokan(info.getSina_token());
				activity.mUser.setSinaWeiboUid(info.getSina_uid());
				activity.mUser.setQqTokan(info.getQq_token());
				activity.mUser.setQqUid(info.getQq_uid());

				// bindType 0 means QQ and any other value means Sina Weibo. The freshly authorized
				// uid and token replace the server's values for that platform, while the other
				// platform keeps what the server returned.
				if (activity.bindType == 0) {
					activity.mUser.setQqUid(activity.bindUid);
					activity.mUser.setQqTokan(activity.bindToken);
				} else {
					activity.mUser.setSinaWeiboUid(activity.bindUid);
					activity.mUser.setSinaWeiboTokan(activity.bindToken);
				}
				activity.mSettings.persistUser(activity.mUser);
				
				Intent intent = new Intent();   
				intent.putExtra(BaseOAuthWeiboActivity.BIND_USER_DATA_KEY, activity.mUser);
				activity.setResult(BaseOAuthWeiboActivity.BIND_USER_SUCCEED, intent);
				activity.onBindFinish(true);
			} else {
				activity.setResult(BaseOAuthWeiboActivity.BIND_USER_FAIL, null);
				activity.onBindFinish(false);
			}
		}
	}
}
