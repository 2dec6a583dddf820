/*
 * Routing screen shown at startup. It reads the stored user from the application settings, opens
 * the main screen if a user exists and the login screen otherwise, and then finishes itself either
 * way.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.types.User;
import com.umeng.analytics.MobclickAgent;

public class SplashScreenActivity extends Activity {
	private User user;

	/**
	 * With a user, MainActivity is started directly. With no user, OAuthWeiboActivity is started
	 * with request code 16. This activity finishes in both cases.
	 */
	protected void navigateNext() {
		if (user != null) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, OAuthWeiboActivity.class);
			startActivityForResult(intent, 16);
		}
		finish();
	}

	/**
	 * Navigation runs before super.onCreate, and no layout is ever set, so this screen only
	 * decides where to go next.
	 */
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		MicroVideoApplication app = (MicroVideoApplication)this.getApplication();
		this.user = app.getSettings().getUser();
		navigateNext();
		super.onCreate(savedInstanceState);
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
