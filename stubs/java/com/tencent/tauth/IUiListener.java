// Stand-in for the Tencent QQ SDK's result callback (the SDK is not served by any registry).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
