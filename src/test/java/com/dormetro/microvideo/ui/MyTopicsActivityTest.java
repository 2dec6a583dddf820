package com.dormetro.microvideo.ui;

import android.widget.ListView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.RequestResult;
import com.dormetro.microvideo.types.User;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyTopicsActivityTest {

    private static void publish(String title, String topicid) throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        AjaxParams params = new AjaxParams();
        params.put("title", title);
        params.put("topicid", topicid);
        params.put("video", video);
        SignedIn.post("https://api.upload.example/feed/publish/", params, RequestResult.class);
    }

    @Test
    public void listsTheSignedInUsersTopicFeeds() throws Exception {
        User me = SignedIn.signIn("sina");
        publish("on a topic", "2");
        publish("no topic", "");
        MyTopicsActivity topics = Robolectric.buildActivity(MyTopicsActivity.class).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.listview);
        SignedIn.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        FeedList.Feed feed = (FeedList.Feed) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("on a topic", feed.getTitle());
        assertEquals(me.getId(), feed.getUserid());
    }
}
