// Stand-in for the WeChat SDK's shared message (the SDK is not served by this name by any
// registry).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
