/*
 * Handles the server's answer to AccountBinder's bind request and reads and writes the binder's
 * fields directly. A network error shows a toast and reports failure. A success code copies the
 * returned profile and any non-empty third-party tokens into the binder's user, then stores the
 * token just obtained under its platform, persists the user and reports success. One other code
 * only shows the server message, and every remaining code reports failure.
 */
package com.dormetro.microvideo.widget.utils.share;

import android.text.TextUtils;
import android.widget.Toast;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BindUserResult;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.util.DialogUtils;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;

class BindResultCallback implements DataCallback {
	final AccountBinder owner;

	/**
	 * @param accountBinder
	 */
	BindResultCallback(AccountBinder accountBinder) {
		owner = accountBinder;
	}

	@Override
	public void loadDataError(Throwable error) {
		// The error text is appended to the toast, so error must be non-null.
		Toast.makeText(owner.context,"网络超时，检查网络" + error.toString(), Toast.LENGTH_LONG).show();
		owner.notifyBindResult(false);
	}

	@Override
	public void loadDataSuccess(Object result) {

		// The cast holds because AccountBinder.bindAccount makes this request with
		// BindUserResult.class.
		BindUserResult bindResult = (BindUserResult) result;
		if (bindResult.getCode().equals("E00000000")) {
			// The owner's user is the stored one, so its fields stay unless overwritten here.
			if(owner.user==null)
			owner.user=new User();
			
			BindUserResult.Info info=bindResult.getData().getInfo();
			owner.user.setId(info.getUserid()+"");
			owner.user.setUserName(info.getUsername());
			owner.user.setProfileImage(info.getHead());
			// The user keeps the gender as the label the profile shows: code 1 is male.
			owner.user.setSex(owner.context.getString("1".equals(info.getGender())
					? R.string.text_male : R.string.text_female));
			owner.user.setSummary(info.getSummary());
			
			// Server tokens are copied only when non-empty, so an empty one keeps the value the
			// stored user already had.
			if(!TextUtils.isEmpty(info.getSina_token())){
				owner.user.setSinaWeiboTokan(info.getSina_token());
				owner.user.setSinaWeiboUid(info.getSina_uid());
			}
			if(!TextUtils.isEmpty(info.getTencent_token())){
				owner.user.setTencentWeiboTokan(info.getTencent_token());
				owner.user.setTencentWeiboUid(info.getTencent_uid());
			}
			
			if(!TextUtils.isEmpty(info.getQq_token())){
				owner.user.setQqTokan(info.getQq_token());
				owner.user.setQqUid(info.getQq_uid());
			}
			
			// This step runs after the server tokens so that the platform just authorized wins;
			// for QQ, the binder's openId and accessToken replace whatever the server sent. Any
			// platform other than TENCENT or QQ is written into the Sina fields.
			if (owner.platform == Platform.TENCENT) {
				owner.user.setTencentWeiboUid(owner.openId);
				owner.user.setTencentWeiboTokan(owner.accessToken);
			} else if(owner.platform==Platform.QQ){
				owner.user.setQqUid(owner.openId);
				owner.user.setQqTokan(owner.accessToken);
				
			}else{
				owner.user.setSinaWeiboUid(owner.openId);
				owner.user.setSinaWeiboTokan(owner.accessToken);
			}
			/*
			 * 将返回的用户信息本地化
			 */
			owner.dataStore.persistUser(owner.user);
			// The listener is told only after the updated user has been persisted.
			owner.notifyBindResult(true);
		} else if (bindResult.getCode().equals(
				"E00041013")) {

			// For this code only the server message is shown and the sign-in progress closed.
			// Neither onBindFinish nor onBindFailed is called.
			Toast.makeText(MicroVideoApplication.instance, bindResult.getMsg(), Toast.LENGTH_SHORT).show();
			DialogUtils.dismissProgress();

		} else {
			owner.notifyBindResult(false);
		}

	}
}
