// Stand-in for the Umeng update SDK (no registry serves it): on wifi only, it asks the API
// replacement for the newest version and compares its code with this app's own, on a background
// thread; the result goes to the listener on the main thread, and a newer version is shown in an
// update dialog unless auto popup is off.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
    /**
     * The version is read from this fixed address and no app key or channel is sent, unlike the
     * Umeng SDK, which asks its own update service using the app key from the manifest.
     */
    static final String VERSION_URL = "http://api.example/update/version/";

    private static boolean autoPopup = true;
    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Wifi is always required in this stub, whereas the Umeng SDK lets
        // setUpdateOnlyWifi(false) allow checks on other networks.
        if (network == null || network.getType() != ConnectivityManager.TYPE_WIFI || !network.isConnected()) {
            main.post(new Runnable() {
                public void run() {
                    report(context, 2, null);
                }
            });
            return;
        }
        new Thread("umeng-update") {
            @Override
            public void run() {
                int status;
                UpdateResponse response = null;
                try {
                    response = fetch();
                    int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    status = response.versionCode > own ? 0 : 1;
                } catch (Exception e) {
                    Log.w("UmengUpdateAgent", "update check failed", e);
                    status = 3;
                }
                final int result = status;
                final UpdateResponse info = status == 0 ? response : null;
                main.post(new Runnable() {
                    public void run() {
                        report(context, result, info);
                    }
                });
            }
        }.start();
    }

    private static void report(Context context, int status, UpdateResponse info) {
        if (listener != null) listener.onUpdateReturned(status, info);
        if (autoPopup && status == 0) showUpdateDialog(context, info);
    }

    private static UpdateResponse fetch() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(VERSION_URL).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            in.close();
            JSONObject data = new JSONObject(body.toString("UTF-8")).getJSONObject("data");
            UpdateResponse response = new UpdateResponse();
            response.versionCode = data.getInt("version_code");
            response.version = data.getString("version");
            response.updateLog = data.optString("update_log");
            response.path = data.getString("path");
            return response;
        } finally {
            conn.disconnect();
        }
    }

    /** Shows the new version and its log; "update" opens the download. */
    public static void showUpdateDialog(final Context context, final UpdateResponse info) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.version)
                .setMessage(info.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is handed to whichever app views it, while the Umeng SDK
                        // downloads the APK itself and shows its progress.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.path))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
