package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.CommentList;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.XListView;

import net.tsz.afinal.http.AjaxParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** A feed of the signed-in user with its comments on the API replacement, and its details screen. */
final class CommentsTestSupport {

    private CommentsTestSupport() {
    }

    /** Signs a new user in and publishes a feed of theirs. */
    static FeedList.Feed feedOfANewUser() throws Exception {
        SignedIn.signIn("sina");
        return newFeed();
    }

    /** Publishes a feed of the signed-in user and returns it as the lists serve it. */
    static FeedList.Feed newFeed() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        AjaxParams publish = new AjaxParams();
        publish.put("title", "a clip to comment on");
        publish.put("video", video);
        assertEquals("E00000000", ((BaseResult) SignedIn.post("http://api.example/feed/publish/", publish,
                BaseResult.class)).getCode());
        FeedList mine = (FeedList) SignedIn.post("http://api.example/feed/feedlist/", new AjaxParams(), FeedList.class);
        return mine.getData().getFeed().get(0);
    }

    static void comment(String feedid, String content) throws Exception {
        AjaxParams params = new AjaxParams();
        params.put("feedid", feedid);
        params.put("content", content);
        assertEquals("E00000000", ((BaseResult) SignedIn.post("http://api.example/comment/publish/", params,
                BaseResult.class)).getCode());
    }

    /** The feed's newest comments as the API replacement serves them. */
    static CommentList comments(String feedid) throws Exception {
        AjaxParams params = new AjaxParams();
        params.put("feedid", feedid);
        return (CommentList) SignedIn.post("http://api.example/comment/commentlist/", params, CommentList.class);
    }

    /** Opens the details of a feed as FeedItemPresenter does, and waits for the first page. */
    static FeedDetailsActivity openDetails(FeedList.Feed feed) throws Exception {
        AppConfig.currentFeed = feed;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailsActivity.class).putExtra("feed", feed);
        FeedDetailsActivity activity = Robolectric.buildActivity(FeedDetailsActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.feeddetail_loading_layout);
        SignedIn.waitFor(() -> loading.getVisibility() == View.GONE);
        return activity;
    }

    /** The list's last row, its footer. */
    static View footer(FeedDetailsActivity activity) {
        XListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    static String footerText(FeedDetailsActivity activity) {
        return ((TextView) footer(activity).findViewById(R.id.xlistview_footer_hint_textview)).getText().toString();
    }
}
