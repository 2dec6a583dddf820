// Stand-in for the Tencent Weibo SDK's helpers (the SDK is not served by any registry): the
// SDK's own preferences file, and the app's registration as the SDK's config file would hold it.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public class Util {
    private static final String FILE = "tencent_weibo_sdk";

    public static Properties getConfig() {
        Properties config = new Properties();
        config.setProperty("APP_KEY", "801000002");
        config.setProperty("APP_KEY_SEC", "app-secret");
        return config;
    }

    public static String getSharePersistent(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveSharePersistent(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clearSharePersistent(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
