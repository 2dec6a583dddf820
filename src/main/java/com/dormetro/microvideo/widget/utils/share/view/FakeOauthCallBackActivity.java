/*
 * Runs one third-party sign-in for the platform named in the launching intent and returns the
 * outcome to the caller through setResult. onCreate sets up the share factory, then initPlatform
 * builds the Sina Weibo, Tencent Weibo or QQ helper with one shared FakeOauthListener and starts
 * its login. The listener then calls either finishWithToken, which returns result code 24 with the
 * token and platform, or finishWithMessage, which shows a toast and returns result code 22. Weibo
 * SSO results reach the activity through onActivityResult and are passed on to the stored
 * SsoHandler.
 */
package com.dormetro.microvideo.widget.utils.share.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.PlatformListener;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.dormetro.microvideo.widget.utils.share.platform.QqShare;
import com.dormetro.microvideo.widget.utils.share.platform.TencentWeiboShare;
import com.dormetro.microvideo.widget.utils.share.platform.WeiboShare;

@SuppressWarnings("unused")
public class FakeOauthCallBackActivity extends Activity {
    static final String TAG = FakeOauthCallBackActivity.class.getSimpleName();
    private WeiboShare sinaAuth;
    QqShare qqAuth;

    private TencentWeiboShare tencentAuth;
    private com.sina.weibo.sdk.auth.sso.SsoHandler sinaSsoHandler;
    String shareData;
    String platformName;
    boolean bindFromShare = false;
    /**
     * Built with the activity itself so its callbacks can read shareData, bindFromShare,
     * platformName and qqAuth.
     */
    private PlatformListener listener = new FakeOauthListener(this);
    private ShareFactory shareManager;
    private boolean pendingFlag = false;

    /**
     * The token goes under "KEY_BIND_DATA" and the platform under "platform", so a caller handling
     * result code 24 must read these keys.
     */
    final void finishWithToken(MyToken token, Platform type) {
        Intent data = new Intent();
        data.putExtra("KEY_BIND_DATA", token);
        data.putExtra("platform", type);
        setResult(24, data);
        getWindow().closeAllPanels();
        finish();
    }

    /**
     * Uses the bindFromShare and shareData fields set in initPlatform. Content is forwarded only
     * when the bind started from a share, and never for QQ or QQZONE.
     */
    final void shareIfNeeded(String shareData, Platform type, boolean bindFromShare) {
        if (this.bindFromShare) {
            if (type != Platform.QQ && type != Platform.QQZONE) {
                shareManager.forwardFeed(this.shareData, type);
            }
        }
    }

    private void initPlatform() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // All three extras are read before any login starts, because the listener reads these
        // fields once the login succeeds.
        platformName = intent.getStringExtra("platform");
        bindFromShare = intent.getBooleanExtra("isBindFromShare", false);
        shareData = intent.getStringExtra("SHARE_DATA");

        if (Platform.SINA.getValue().equals(platformName)) {
            sinaAuth = new WeiboShare(this);
            sinaAuth.setListener(listener);
            // Kept so onActivityResult can hand the SSO result back after the Weibo login screen
            // returns.
            sinaSsoHandler = sinaAuth.ssoHandler;
            sinaAuth.login(Platform.SINA);
        } else if (Platform.TENCENT.getValue().equals(platformName)) {
            tencentAuth = new TencentWeiboShare(this);
            tencentAuth.setListener(listener);
            tencentAuth.login(Platform.TENCENT);
        } else if (Platform.QQ.getValue().equals(platformName) || Platform.QQZONE.getValue().equals(platformName)) {

            // A QQZONE request also logs in as Platform.QQ. If the name matches none of these
            // branches, no login starts and the activity stays open until back is pressed.
            qqAuth = new QqShare(this);
            qqAuth.setListener(listener);
            qqAuth.login(Platform.QQ);
        }
    }

    private void handleResultCode(int resultCode) {
        // 22 and RESULT_CANCELED mean the authorization failed; any other code but RESULT_OK is an error
        if (resultCode == 22 || resultCode == Activity.RESULT_CANCELED) {
            finishWithMessage(R.string.qj_share_oauth_fail);
        } else if (resultCode != Activity.RESULT_OK) {
            finishWithMessage(R.string.share_auth_error);
        }
    }

    public void finishWithMessage(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(22);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the SSO callback, so for a failing code finish has already been called by
        // the time the SsoHandler gets the result.
        handleResultCode(resultCode);

        switch (requestCode) {
            // request code of the Weibo SSO login
            case 32973:
                if (sinaSsoHandler != null) {
                    sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initPlatform, because shareIfNeeded uses shareManager as soon as a login
        // succeeds.
        shareManager = ShareFactory.getInstance().init(this);
        initPlatform();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(TAG, "onDestroy");
        shareManager = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as a failed authorization: a toast, result 22 and finish, and then the
            // default key handling still runs.
            finishWithMessage(R.string.qj_share_oauth_fail);
        }
        return super.onKeyDown(keyCode, event);
    }
}
