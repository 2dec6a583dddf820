/*
 * Receives WeChat share results. onCreate passes the launching intent to the WeChat API, which
 * calls onResp. onResp turns the response code into a success flag, broadcasts it on
 * "com.dormetro.microvideo.share.action" and finishes.
 */
package com.dormetro.microvideo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormetro.microvideo.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    
    private void sendShareBroadcast(boolean success){
        Intent i = new Intent();
        i.setAction("com.dormetro.microvideo.share.action");
        // Receivers read the result as a boolean under "KEY_SHARE_RESULT".
        i.putExtra("KEY_SHARE_RESULT", success);
        sendBroadcast(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int text;
        System.out.println("BaseResp=" + resp);
        // Only ERR_OK leads to true; cancel, denial and any other code all broadcast false.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                text = R.string.qj_share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                text = R.string.qj_share_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                text = R.string.qj_share_reject;
                break;
            default:
                text = R.string.qj_share_error;
        }
        sendShareBroadcast(text == R.string.qj_share_success);
        // Finishes after every response, so this entry activity does not stay on screen.
        finish();
    }
}
