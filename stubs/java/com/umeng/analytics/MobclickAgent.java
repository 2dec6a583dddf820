// Stand-in for the Umeng analytics SDK (not served by any registry): events go to the log, and
// no online configuration value is known, so the app's own defaults apply.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, event + ": " + label);
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, error);
    }
}
