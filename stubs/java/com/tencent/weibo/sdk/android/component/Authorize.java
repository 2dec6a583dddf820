// Stand-in for the Tencent Weibo SDK's web sign-in screen (the SDK and its web page are not here):
// it signs in the account named with AuthHelper.setAccount, keeping its token where the SDK keeps
// it and answering RESULT_OK, or answers RESULT_CANCELED when none is named.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import java.util.UUID;

public class Authorize extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String openid = AuthHelper.getAccount();
        if (openid == null) {
            setResult(RESULT_CANCELED);
        } else {
            Util.saveSharePersistent(this, "ACCESS_TOKEN", UUID.randomUUID().toString());
            Util.saveSharePersistent(this, "OPEN_ID", openid);
            Util.saveSharePersistent(this, "NAME", openid);
            Util.saveSharePersistent(this, "EXPIRES_IN", String.valueOf(AuthHelper.EXPIRES_IN));
            setResult(RESULT_OK);
        }
        finish();
    }
}
