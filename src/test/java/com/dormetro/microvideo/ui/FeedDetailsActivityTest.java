package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.CommentAdapter;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailsActivityTest {
    private FeedList.Feed feed;

    @Before
    public void feedOfANewUser() throws Exception {
        feed = CommentsTestSupport.feedOfANewUser();
    }

    private static CommentAdapter comments(FeedDetailsActivity activity) {
        return (CommentAdapter) ((HeaderViewListAdapter) activity.getListView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void aFeaturedFeedOpensWithItsComments() throws Exception {
        FeedList featured = (FeedList) SignedIn.post("http://api.example/feed/featured/", new AjaxParams(), FeedList.class);
        String feedid = featured.getData().getFeed().get(0).getFeedid();
        CommentsTestSupport.comment(feedid, "seen from the featured list");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedIn.waitFor(() -> main.findViewById(R.id.feed_title) != null);

        main.findViewById(R.id.feed_title).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(feedid, ((FeedList.Feed) intent.getSerializableExtra("feed")).getFeedid());
        FeedDetailsActivity details = Robolectric.buildActivity(FeedDetailsActivity.class, intent).setup().get();
        SignedIn.waitFor(() -> comments(details).getCount() > 0);
        assertEquals("seen from the featured list", comments(details).getItem(0).getContent());
    }

    @Test
    public void pagesTheCommentsOfTheFeed() throws Exception {
        for (int i = 1; i <= 21; i++) {
            CommentsTestSupport.comment(feed.getFeedid(), "comment number " + i);
        }
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        CommentAdapter adapter = comments(activity);
        assertEquals(20, adapter.getCount());
        assertEquals("comment number 21", adapter.getItem(0).getContent());

        CommentsTestSupport.footer(activity).performClick();
        SignedIn.waitFor(() -> adapter.getCount() == 21);
        assertEquals("comment number 1", adapter.getItem(20).getContent());
        assertEquals(activity.getString(R.string.no_more_comments), CommentsTestSupport.footerText(activity));
    }

    @Test
    public void aFeedWithoutCommentsOffersToWriteTheFirst() throws Exception {
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        assertEquals(0, comments(activity).getCount());
        assertEquals(activity.getString(R.string.feed_no_comments), CommentsTestSupport.footerText(activity));

        CommentsTestSupport.footer(activity).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WriteCommentActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(feed.getFeedid(), editor.intent.getStringExtra("feed_id"));
        assertNull(editor.intent.getSerializableExtra("comment"));
        assertEquals(19, editor.requestCode);
    }

    @Test
    public void aFailedNextPageEndsThePaging() throws Exception {
        for (int i = 1; i <= 20; i++) {
            CommentsTestSupport.comment(feed.getFeedid(), "comment number " + i);
        }
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        AjaxParams delete = new AjaxParams();
        delete.put("feedid", feed.getFeedid());
        SignedIn.post("http://api.example/feed/delete/", delete, com.dormetro.microvideo.types.BaseResult.class);

        CommentsTestSupport.footer(activity).performClick();
        SignedIn.waitFor(() -> activity.getString(R.string.no_more_comments).equals(CommentsTestSupport.footerText(activity)));
        assertEquals(20, comments(activity).getCount());
        CommentsTestSupport.footer(activity).performClick();
        assertEquals(WriteCommentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstFavourOnlyExplainsThenTheNextOneCountsEvenWithNoPlatformBound() throws Exception {
        MicroVideoApplication.instance.getSettings().sinaWeiboToken.clear();
        MicroVideoApplication.instance.getSettings().isFirstRunDefault.set(true);
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        ImageView favour = (ImageView) activity.findViewById(R.id.feed_details_favor_button);

        favour.performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.model_close).performClick();
        assertFalse(hint.isShowing());

        favour.performClick();
        SignedIn.waitFor(() -> activity.feed.isIsfavor());
        assertEquals(R.drawable.pic_love_yes, shadowOf(favour.getDrawable()).getCreatedFromResId());
        assertEquals("1", activity.feedDetailsView.getLoveTextView().getTextValue());
        FeedList favoured = (FeedList) SignedIn.post("http://api.example/feed/favorlist/", new AjaxParams(), FeedList.class);
        assertEquals(feed.getFeedid(), favoured.getData().getFeed().get(0).getFeedid());

        activity.onPause();
        assertTrue(AppConfig.currentFeed.isIsfavor());
        assertEquals(1, AppConfig.currentFeed.getFavor_count());
    }

    @Test
    public void sharingToABoundPlatformRaisesTheForwardCount() throws Exception {
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        activity.findViewById(R.id.feed_details_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewWithTag(Platform.SINA).performClick();

        TextView forwards = (TextView) activity.feedDetailsView.findViewById(R.id.forward_textview);
        SignedIn.waitFor(() -> "1".equals(forwards.getText().toString()));
        assertEquals(1, activity.feed.getForward_count());
    }
}
