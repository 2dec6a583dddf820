/*
 * Checks that LocalDataManager keeps cached feed pages apart by list key. A page parsed with Gson
 * is saved under "0", and its second feed alone under "1"; reading back, field mapping and
 * clearing are then checked per key.
 */
package com.dormetro.microvideo.http;

import com.dormetro.microvideo.types.FeedList;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedCacheTest {

    @Test
    public void keepsEachListsPageUnderItsKey() {
        // The JSON holds two feeds, and only the first has a title, favour flag and author.
        FeedList page = new Gson().fromJson("{\"data\":{\"feed\":[{\"feedid\":\"7\",\"title\":\"a\","
                + "\"isfavor\":true,\"author\":{\"username\":\"bob\"}},{\"feedid\":\"8\"}]}}", FeedList.class);
        LocalDataManager dao = LocalDataManager.getInstance(RuntimeEnvironment.getApplication());
        dao.saveFeeds(page.getData().getFeed(), "0");
        // subList(1, 2) is the single feed "8", so key "1" holds one feed.
        dao.saveFeeds(page.getData().getFeed().subList(1, 2), "1");

        List<FeedList.Feed> featured = dao.loadFeeds("0");
        assertEquals(2, featured.size());
        assertEquals("7", featured.get(0).getFeedid());
        assertEquals(true, featured.get(0).isIsfavor());
        assertEquals("bob", featured.get(0).getAuthor().getUsername());
        assertEquals("8", featured.get(1).getFeedid());

        // Clearing "0" must leave "1" as it was: "0" reads back empty while "1" still holds its
        // one feed.
        dao.clearFeeds("0");
        assertEquals(0, dao.loadFeeds("0").size());
        assertEquals(1, dao.loadFeeds("1").size());
    }
}
