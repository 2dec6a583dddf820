// Stand-in for the WeChat SDK's request (the SDK is not served by this name by any registry).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
