/*
 * Checks that a notification poll counts featured feeds newer than the marker kept in the user
 * preferences, and broadcasts the featured action only when there are some. The test first fetches
 * the featured list to learn the newest marker, then polls twice: once with a marker one below it
 * and once with the marker itself. AppConfig.newFeaturedCount and the application's recorded
 * broadcasts are shared state. Each poll therefore resets the count, while the broadcast total is
 * read across both polls.
 */
package com.dormetro.microvideo.util;

import android.app.Application;
import android.content.Intent;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.FeedList;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyLoaderTest {
    /**
     * The action of the featured-feed broadcast that the poll is expected to send.
     */
    private static final String FEATURED = "com.dormetro.microvideo.feed.feature.action";

    @BeforeClass
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    /**
     * Allows up to 200 rounds of 25 ms but returns quietly on timeout. A missing page then fails
     * where the test reads it.
     */
    private static void idleUntil(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Counts every broadcast the application has sent during the test, not just those since the
     * last poll.
     */
    private static int broadcasts(Application app, String action) {
        int n = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                n++;
            }
        }
        return n;
    }

    /** Polls once and waits for a broadcast, or long enough for the reply to have come. */
    private static void poll(Application app, UserPrefs prefs) throws InterruptedException {
        // The loop stops at any new broadcast, so a poll that sends nothing waits the full 120
        // rounds of 25 ms, about three seconds, before the counts are checked.
        int before = shadowOf(app).getBroadcastIntents().size();
        NotifyLoader.loadNotify(app, prefs, new AjaxParams());
        for (int i = 0; i < 120 && shadowOf(app).getBroadcastIntents().size() == before; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void countsWhatIsNewerThanTheStoredMarkers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs prefs = MicroVideoApplication.instance.getSettings();
        // The featured list stores the newest page's prev as the marker that the poll sends.
        final boolean[] done = new boolean[1];
        final FeedList[] page = new FeedList[1];
        AjaxParams params = new AjaxParams();
        params.put("next", "0");
        params.put("count", "20");
        RequestManager.getInstance(app).request("post", "http://api.feeds.example/feed/featured/", params,
                new DataCallback() {
                    @Override
                    public void loadDataSuccess(Object data) {
                        page[0] = (FeedList) data;
                        done[0] = true;
                    }

                    @Override
                    public void loadDataError(Throwable error) {
                        // An error still ends the wait, leaving page empty, so the test fails
                        // where it reads the marker.
                        done[0] = true;
                    }
                }, FeedList.class);
        idleUntil(done);
        long newest = Long.parseLong(page[0].getData().getPrev());

        // A marker one below the newest makes at least the newest feed count as new.
        prefs.notifyPrevF.set(String.valueOf(newest - 1));
        AppConfig.newFeaturedCount = 0;
        poll(app, prefs);
        assertTrue(AppConfig.newFeaturedCount > 0);
        assertEquals(1, broadcasts(app, FEATURED));

        // With the marker equal to the newest, nothing is newer. The count stays 0 and the total
        // stays 1, so no second broadcast was sent.
        prefs.notifyPrevF.set(String.valueOf(newest));
        AppConfig.newFeaturedCount = 0;
        poll(app, prefs);
        assertEquals(0, AppConfig.newFeaturedCount);
        assertEquals(1, broadcasts(app, FEATURED));
    }
}
