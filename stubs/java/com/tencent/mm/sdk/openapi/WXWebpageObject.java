// Stand-in for the WeChat SDK's web page message content (the SDK is not served by this name by
// any registry).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
