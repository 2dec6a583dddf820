/*
 * Publishes one feed with topic "2" and one with an empty topic. It then checks that
 * MyTopicsActivity lists only the topic feed, owned by the signed-in user.
 */
package com.dormetro.microvideo.ui;

import android.widget.ListView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyTopicsActivityTest {

    @Test
    public void listsTheSignedInUsersTopicFeeds() throws Exception {
        User me = SignedIn.signIn("sina");
        SignedIn.publish("on a topic", "2");
        SignedIn.publish("no topic", "");
        MyTopicsActivity topics = Robolectric.buildActivity(MyTopicsActivity.class).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.listview);
        // The adapter count includes header and footer views, so the wait ends once at least one
        // feed row has loaded.
        SignedIn.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first feed row comes right after the header views.
        FeedList.Feed feed = (FeedList.Feed) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("on a topic", feed.getTitle());
        assertEquals(me.getId(), feed.getUserid());
    }
}
