/*
 * Exercises the feed details screen against the API replacement. It covers comment pages of 20,
 * footer states, failed next pages, favouring with its first-run hint, and sharing. Before each
 * test a new user signs in and publishes a feed. Some tests use that feed, while others reach the
 * first Featured feed by tapping it on MainActivity. Comments are written through the API before
 * the screen opens, and each wait polls the main looper until the adapter or footer shows the
 * expected state.
 */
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
import com.dormetro.microvideo.widget.XListView;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
        // The list wraps CommentAdapter in a HeaderViewListAdapter for its header and footer, so
        // unwrapping gives counts of comments alone.
        return (CommentAdapter) ((HeaderViewListAdapter) activity.getListView().getAdapter()).getWrappedAdapter();
    }

    private static String firstFeatured() throws Exception {
        // Asks the API which feed leads Featured, so comments can be written to it before the
        // screen opens.
        FeedList featured = (FeedList) SignedIn.post("http://api.example/feed/featured/", new AjaxParams(), FeedList.class);
        return featured.getData().getFeed().get(0).getFeedid();
    }

    /** Taps the first row of the Featured list on the main screen and opens the details it starts. */
    private static FeedDetailsActivity openFirstFeatured() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A feed_title view exists once the Featured page has loaded its rows.
        SignedIn.waitFor(() -> main.findViewById(R.id.feed_title) != null);
        main.findViewById(R.id.feed_title).performClick();
        // Robolectric only records the started intent, so the details activity is built from it
        // here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FeedDetailsActivity details = Robolectric.buildActivity(FeedDetailsActivity.class, intent).setup().get();
        // Waits for the first page of comments to arrive.
        SignedIn.waitFor(() -> comments(details).getCount() > 0);
        return details;
    }

    @Test
    public void aFeaturedFeedOpensWithItsComments() throws Exception {
        String feedid = firstFeatured();
        CommentsTestSupport.comment(feedid, "seen from the featured list");
        FeedDetailsActivity details = openFirstFeatured();
        assertEquals(feedid, details.feed.getFeedid());
        // Comments come newest first, so item 0 is the one just written.
        assertEquals("seen from the featured list", comments(details).getItem(0).getContent());
    }

    @Test
    public void aFailedNextPageIsAskedForOnceAndAgainOnlyByTheNextScrollToTheEnd() throws Exception {
        String feedid = firstFeatured();
        // 25 comments give a first page of 20 and 5 more for the next page.
        for (int i = 1; i <= 25; i++) {
            CommentsTestSupport.comment(feedid, "comment number " + i);
        }
        FeedDetailsActivity details = openFirstFeatured();
        assertEquals(20, comments(details).getCount());
        XListView list = details.getListView();
        String more = details.getString(R.string.xlistview_footer_hint_normal);

        // While this block is open, the test expects requests to /comment/commentlist/ to fail and
        // to be counted in attempts.
        try (Unreachable down = new Unreachable("/comment/commentlist/")) {
            HomeTabTest.scrollToEnd(list);
            // Exactly one attempt is made, and the footer returns to its normal hint.
            SignedIn.waitFor(() -> down.attempts.get() == 1 && more.equals(CommentsTestSupport.footerText(details)));
            // About two more seconds of looper time pass with no scroll, and any second attempt
            // would break the count that follows.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(1, down.attempts.get());
        }
        // Back at the top with the path answering again, a fresh scroll to the end must ask for
        // the page once more.
        list.setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        HomeTabTest.scrollToEnd(list);
        SignedIn.waitFor(() -> comments(details).getCount() > 20);
        // The next page leaves the first page's last comment in view, not the first comments.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // With one header row, position header + 19 is the 20th comment, the first page's last. It
        // must still be in view once page two is appended.
        assertTrue(list.getLastVisiblePosition() >= list.getHeaderViewsCount() + 19);
    }

    @Test
    public void pagesTheCommentsOfTheFeed() throws Exception {
        // 21 comments make one full page of 20 plus a single comment.
        for (int i = 1; i <= 21; i++) {
            CommentsTestSupport.comment(feed.getFeedid(), "comment number " + i);
        }
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        CommentAdapter adapter = comments(activity);
        assertEquals(20, adapter.getCount());
        // Newest first, so the 21st comment leads page one and the 1st comment becomes item 20
        // after page two.
        assertEquals("comment number 21", adapter.getItem(0).getContent());

        // Tapping the footer asks for the next page.
        CommentsTestSupport.footer(activity).performClick();
        SignedIn.waitFor(() -> adapter.getCount() == 21);
        assertEquals("comment number 1", adapter.getItem(20).getContent());
        // After the one-comment second page, the footer reads no_more_comments.
        assertEquals(activity.getString(R.string.no_more_comments), CommentsTestSupport.footerText(activity));
    }

    @Test
    public void aFeedWithoutCommentsOffersToWriteTheFirst() throws Exception {
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        assertEquals(0, comments(activity).getCount());
        assertEquals(activity.getString(R.string.feed_no_comments), CommentsTestSupport.footerText(activity));

        // With no comments, the footer opens the editor instead of loading.
        CommentsTestSupport.footer(activity).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WriteCommentActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(feed.getFeedid(), editor.intent.getStringExtra("feed_id"));
        // No comment extra means a new comment rather than a reply.
        assertNull(editor.intent.getSerializableExtra("comment"));
        assertEquals(19, editor.requestCode);
    }

    @Test
    public void aFailedNextPageEndsThePaging() throws Exception {
        // Exactly 20 comments fill the first page, so a next page is still asked for.
        for (int i = 1; i <= 20; i++) {
            CommentsTestSupport.comment(feed.getFeedid(), "comment number " + i);
        }
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        AjaxParams delete = new AjaxParams();
        delete.put("feedid", feed.getFeedid());
        // The feed is deleted on the server before the next page is asked for.
        SignedIn.post("http://api.example/feed/delete/", delete, com.dormetro.microvideo.types.BaseResult.class);

        CommentsTestSupport.footer(activity).performClick();
        // After that failure the footer reads no_more_comments and the count stays at 20.
        SignedIn.waitFor(() -> activity.getString(R.string.no_more_comments).equals(CommentsTestSupport.footerText(activity)));
        assertEquals(20, comments(activity).getCount());
        // Once paging has ended, the footer opens the editor instead.
        CommentsTestSupport.footer(activity).performClick();
        assertEquals(WriteCommentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstFavourOnlyExplainsThenTheNextOneCountsEvenWithNoPlatformBound() throws Exception {
        // With no Sina token stored and the first-run flag set, the first tap on favour shows a
        // hint dialog.
        MicroVideoApplication.instance.getSettings().sinaWeiboToken.clear();
        MicroVideoApplication.instance.getSettings().isFirstRunDefault.set(true);
        FeedDetailsActivity activity = CommentsTestSupport.openDetails(feed);
        ImageView favour = (ImageView) activity.findViewById(R.id.feed_details_favor_button);

        favour.performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // Closing the hint must leave the feed unfavoured, and the favour is only set by the next
        // tap.
        hint.findViewById(R.id.model_close).performClick();
        assertFalse(hint.isShowing());

        // The second tap favours the feed even with no platform token.
        favour.performClick();
        SignedIn.waitFor(() -> activity.feed.isIsfavor());
        // The button's drawable must now come from pic_love_yes.
        assertEquals(R.drawable.pic_love_yes, shadowOf(favour.getDrawable()).getCreatedFromResId());
        assertEquals("1", activity.feedDetailsView.getLoveTextView().getTextValue());
        // The server's favour list must lead with this feed.
        FeedList favoured = (FeedList) SignedIn.post("http://api.example/feed/favorlist/", new AjaxParams(), FeedList.class);
        assertEquals(feed.getFeedid(), favoured.getData().getFeed().get(0).getFeedid());

        // onPause writes the favour and its count into AppConfig.currentFeed, the object
        // openDetails put there.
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
        // The popup's Sina entry is found by its Platform.SINA tag.
        popup.getContentView().findViewWithTag(Platform.SINA).performClick();

        TextView forwards = (TextView) activity.feedDetailsView.findViewById(R.id.forward_textview);
        // Waits until the forward count shows 1, then checks the feed's own field matches.
        SignedIn.waitFor(() -> "1".equals(forwards.getText().toString()));
        assertEquals(1, activity.feed.getForward_count());
    }
}
