// Stand-in for the WeChat SDK's event handler (the SDK is not served by this name by any registry).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
