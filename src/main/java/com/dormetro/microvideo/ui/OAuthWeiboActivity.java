/*
 * Login screen with one button each for Sina, Tencent and QQ. A click starts authorization through
 * the ShareFactory helper. The result comes back through onActivityResult, which shows a progress
 * dialog and passes it to handleBindActivityResult together with the OAuthBindCallback listener.
 * Pressing back twice within 2 seconds ends the whole process.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.base.BaseOAuthWeiboActivity;
import com.dormetro.microvideo.util.DialogUtils;
import com.dormetro.microvideo.widget.utils.share.BindListener;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.umeng.analytics.MobclickAgent;

public class OAuthWeiboActivity extends BaseOAuthWeiboActivity implements
		View.OnClickListener {
	private Button sinaButton;
	private Button tencentButton;
	private Button qqButton; // qq空间登陆按钮
	private ShareFactory shareHelper;
	private long lastBackPressTime;
	/**
	 * The listener receives bind results from both onActivityResult and the Tencent authorization
	 * flow.
	 */
	private BindListener bindListener = new OAuthBindCallback(this);

	private void bindViews() {
		sinaButton = (Button) findViewById(R.id.oauth_sina_btn);
		tencentButton = (Button) findViewById(R.id.oauth_tencent_btn);
		qqButton = (Button) findViewById(R.id.oauth_qq_btn);
		sinaButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
	}

	/**
	 * For example, a first press at 10000 ms shows the hint and stores that time. A second press
	 * at 11500 ms (1500 ≤ 2000) clears debugFlag, finishes the screen and exits the process. A
	 * press at 12500 ms would only show the hint again.
	 */
	private void handleBackPress() {
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, R.string.back_to_exit_hint, Toast.LENGTH_SHORT)
					.show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			MicroVideoApplication.debugFlag = false;
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with code 22 or RESULT_CANCELED are ignored. Any other code shows the progress
		// dialog and is passed on with the listener.
		if (resultCode != 22 && resultCode != RESULT_CANCELED) {
			DialogUtils.showProgress(this, "正在登录...");
			shareHelper.handleBindActivityResult(requestCode, resultCode, data, bindListener);
		}
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	/**
	 * Only the Tencent path registers the listener after authorize. Sina and QQ results arrive
	 * through onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v == sinaButton) {
			shareHelper.authorize(this, Platform.SINA);
		} else if (v == tencentButton) {
			shareHelper.authorize(this, Platform.TENCENT);
			shareHelper.setBindListener(bindListener);
		} else if (v == qqButton) {
			shareHelper.authorize(this, Platform.QQ);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oauth_weibo);
		// The helper is created before bindViews, so that a click never finds it missing.
		shareHelper = ShareFactory.getInstance().init(this);
		bindViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
