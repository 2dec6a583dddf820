// Stand-in for the Tencent QQ SDK's session holder (the SDK is not served by any registry): the
// stand-in keeps no session, so signing out has nothing to drop.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public void logout(Context context) {
    }
}
