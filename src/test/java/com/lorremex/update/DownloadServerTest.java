/*
 * Drives the app's update download in Robolectric: the Mine tab's market row starts
 * DownloadServer, which fetches the apk and shows notifications. The helpers take the started
 * service intent, poll the main looper for a notification by its ticker text, and deliver a
 * notification's broadcast to the one receiver the manifest names. The first test follows a
 * successful download through to the install intent. The second points the service at a missing
 * file and expects the error notification.
 */
package com.lorremex.update;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.ui.MineTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market download (DownloadServer), started by the Mine tab's market row. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The intent with which the Mine tab's market row starts the download. */
    private Intent downloadIntent() throws Exception {
        new MineTab().tap(com.dormetro.microvideo.R.id.mine_market_layout);
        // getNextStartedService takes the intent off Robolectric's queue of started services, so
        // each call consumes the intent of that tap.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until a notification with this ticker text is shown. */
    private Notification awaitNotification(String ticker) throws InterruptedException {
        // Up to 200 rounds, each a 25 ms sleep plus a run of the main looper, about 5 s in all
        // before the test fails.
        for (int i = 0; i < 200; i++) {
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                // String.valueOf turns a missing ticker into the text null instead of throwing.
                if (ticker.equals(String.valueOf(n.tickerText))) return n;
            }
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no notification " + ticker);
    }

    /** Delivers a notification's broadcast to the receiver that the manifest declares for it. */
    private void tap(Notification notification) throws Exception {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must resolve. It is then built by reflection and its onReceive is
        // called directly with the saved intent.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor()
                .newInstance()).onReceive(app, intent);
    }

    @Test
    public void downloadsTheMarketApkAndInstallsItFromTheCompleteNotification() throws Exception {
        // External storage is marked mounted before the intent is built, because the expected apk
        // path lies under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = downloadIntent();
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/elves/apk",
                intent.getStringExtra("apkPath"));
        assertEquals(AppConfig.downloadUrl, intent.getStringExtra("url"));
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        DownloadServer server = Robolectric.buildService(DownloadServer.class, intent).create()
                .startCommand(0, 1).get();
        // A second start with the same intent, while the first download is still running, must be
        // answered with the task_already_download toast.
        server.onStartCommand(intent, 0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.task_already_download), ShadowToast.getTextOfLatestToast());

        Notification complete = awaitNotification(app.getString(R.string.download_complete));
        // By the time the complete notification shows, the finished url must no longer be in
        // taskUrls.
        assertTrue(server.taskUrls.isEmpty());
        File dir = new File(intent.getStringExtra("apkPath"));
        File[] apks = dir.listFiles((d, name) -> name.endsWith("market.apk"));
        assertEquals(1, apks.length);
        assertEquals("PK placeholder apk", new String(Files.readAllBytes(apks[0].toPath()), "US-ASCII"));
        assertEquals(NotificationHelper.CHANNEL, complete.getChannelId());

        // Tapping the complete notification must start a VIEW activity on the apk with the
        // installer's type, and must remove that notification.
        tap(complete);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(ApkInstaller.APK_TYPE, install.getType());
        assertEquals(apks[0].getPath(), install.getData().getPath());
        // The content resolver must be able to open the install uri for reading.
        assertNotNull(app.getContentResolver().openFileDescriptor(install.getData(), "r"));
        assertTrue(shadowOf(notifications).getAllNotifications().stream()
                .noneMatch(n -> app.getString(R.string.download_complete).equals(String.valueOf(n.tickerText))));
    }

    @Test
    public void showsTheErrorNotificationWhenTheDownloadFails() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApiServer.ensureStarted();
        // The url points at a file the server does not have, so the download has to fail.
        Intent intent = new Intent(app, DownloadServer.class).putExtra("apkName", "market")
                .putExtra("apkPath", Environment.getExternalStorageDirectory().getPath() + "/elves/apk")
                .putExtra("url", "http://api.example/files/apk/missing.bin");
        DownloadServer server = Robolectric.buildService(DownloadServer.class, intent).create()
                .startCommand(0, 1).get();
        Notification error = awaitNotification(app.getString(R.string.download_error));
        // The error notification's content intent carries no explicit component.
        assertNull(shadowOf(error.contentIntent).getSavedIntent().getComponent());
        // A failed download must also leave taskUrls empty.
        assertTrue(server.taskUrls.isEmpty());
    }
}
