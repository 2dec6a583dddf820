/*
 * Checks what taps on the Mine tab's rows do without leaving the main screen: the update check,
 * the rating dialog, the market row with no SD card, cache clearing and the love-sync checkbox.
 * Each test builds a new MineTab, which signs a user in and opens the fifth tab. It then taps a
 * row and waits for the toast, dialog or text that the row's background work produces. network()
 * fakes the type of the active connection, which the update check reads before it sends any
 * request.
 */
package com.dormetro.microvideo.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dormetro.microvideo.ImageCacheDirs;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the Mine tab's rows do in place: update check, rating, market row without SD card, cache, love sync. */
@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {
    /**
     * Robolectric's application for the current test; system services, resources and the package
     * manager are all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type, such as TYPE_WIFI or
        // TYPE_MOBILE.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void checksForANewVersion() throws Exception {
        MineTab mine = new MineTab();
        network(ConnectivityManager.TYPE_WIFI);
        mine.tap(R.id.mine_market_update_layout);
        // The check shows a ProgressDialog while its request runs, and the dialog's closing marks
        // the arrival of the reply.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        MineTab.waitFor(() -> !progress.isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // The version name from the reply appears in the title of the offer dialog.
        assertEquals("发现新版本 3.6.0", shadowOf(offer).getTitle().toString());

        // Changes the versionCode that the package manager reports for the app, so the same reply
        // no longer counts as an update and the check ends in the no-update toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 82;
        mine.tap(R.id.mine_market_update_layout);
        MineTab.waitFor(() -> app.getString(R.string.no_update_prompt).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saysThatUpdatesAreCheckedOnWifiOnly() throws Exception {
        MineTab mine = new MineTab();
        network(ConnectivityManager.TYPE_MOBILE);
        mine.tap(R.id.mine_market_update_layout);
        // On mobile data the row refuses the check at once, so the toast is read with no wait.
        assertEquals(app.getString(R.string.no_wifi_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheAppsMarketPage() throws Exception {
        MineTab mine = new MineTab();
        mine.tap(R.id.mine_rating_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm label sits on the negative button, and that is the button that opens the
        // market.
        assertEquals(app.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MineTab.settle();
        Intent market = shadowOf(mine.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI names the app's own package.
        assertEquals("market://details?id=com.dormetro.microvideo", market.getDataString());
    }

    @Test
    public void marketRowWithoutAnSdCardOnlyToasts() throws Exception {
        // Set before the tab opens, so the row sees external storage as removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MineTab mine = new MineTab();
        mine.tap(R.id.mine_market_layout);
        assertEquals(app.getString(R.string.no_sdcard_tip), ShadowToast.getTextOfLatestToast());
        // The row starts no service, so nothing is downloaded.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void clearsTheCacheAndShowsItsSize() throws Exception {
        // Writes 4096 bytes each to the app cache dir and the image cache dir, so the size label
        // has a nonzero total to show.
        File cached = new File(app.getCacheDir(), "page.json");
        ImageCacheDirs.imageCacheDir.mkdirs();
        File image = new File(ImageCacheDirs.imageCacheDir, "head.png");
        for (File f : new File[]{cached, image}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[4096]);
            }
        }
        MineTab mine = new MineTab();
        TextView size = (TextView) mine.activity.findViewById(R.id.mine_clear_tv);
        // The size is worked out in the background after the tab shows, and when it is nonzero the
        // label starts with a fixed prefix.
        MineTab.waitFor(() -> size.getText().toString().startsWith("已使用"));

        mine.tap(R.id.mine_clear_relativelayout);
        // Confirms the clear dialog; the files are deleted in the background, so the test waits
        // for the toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MineTab.waitFor(() -> app.getString(R.string.cache_cleared).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        assertFalse(image.exists());
        // An empty cache has no size to show.
        assertEquals("", size.getText().toString());

        // The cache fills again, with no image folder since the clear; back on the tab, its size shows.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.json"))) {
            out.write(new byte[4096]);
        }
        // Pausing and then resuming the activity brings the tab back into view, which makes it
        // count the cache size again.
        mine.controller.pause().resume();
        MineTab.waitFor(() -> size.getText().toString().startsWith("已使用"));
    }

    @Test
    public void keepsTheLoveSyncChoice() throws Exception {
        MineTab mine = new MineTab();
        CheckBox sync = (CheckBox) mine.activity.findViewById(R.id.settings_sync_checkbox);
        boolean was = sync.isChecked();
        // A click flips the box, and the new value goes straight to the stored settings.
        sync.performClick();
        assertEquals(!was, MicroVideoApplication.instance.getSettings().isLoveSync.get());
        // Ends the first screen fully before a second screen for the same user reads the setting.
        mine.controller.pause().stop().destroy();
        MineTab again = mine.again();
        // The new screen's checkbox is set from the stored choice.
        assertEquals(!was, ((CheckBox) again.activity.findViewById(R.id.settings_sync_checkbox)).isChecked());
    }
}
