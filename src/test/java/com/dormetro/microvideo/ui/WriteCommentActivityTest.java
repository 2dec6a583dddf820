/*
 * Drives the comment writer, where a typed comment is sent with the title bar's right button and
 * the screen finishes once the API replacement replies. The tests cover the count and list on the
 * feed details screen, the refusal of empty and short text, and the remaining-characters counter.
 * They also cover the draft kept between openings, replies that quote the comment they answer, and
 * the prompt to bind a platform. Each test starts from a feed that CommentsTestSupport makes for a
 * fresh user.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.CommentList;
import com.dormetro.microvideo.types.FeedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteCommentActivityTest {
    /**
     * Set anew before each test, so comments written in one test never show in another's feed.
     */
    private FeedList.Feed feed;

    @Before
    public void feedOfANewUser() throws Exception {
        feed = CommentsTestSupport.feedOfANewUser();
    }

    private static EditText editor(Activity activity) {
        return (EditText) activity.findViewById(R.id.content_edit_view);
    }

    /** Sends the typed comment with the title bar's right button and waits for the reply. */
    private static void send(WriteCommentActivity activity, String text) throws Exception {
        editor(activity).setText(text);
        // onRightClick is the send action. The helper treats the screen finishing as the sign the
        // reply arrived, and times out through SignedIn.waitFor otherwise.
        activity.onRightClick();
        SignedIn.waitFor(activity::isFinishing);
    }

    @Test
    public void aSentCommentRaisesTheCountAndShowsInTheList() throws Exception {
        FeedDetailsActivity details = CommentsTestSupport.openDetails(feed);
        details.findViewById(R.id.feed_details_write_comment).performClick();
        // The details screen starts the writer for result and passes the feed id under "feed_id".
        Intent intent = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(feed.getFeedid(), intent.getStringExtra("feed_id"));
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();

        send(writer, "first words on this clip");
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
        // The result goes back with no data, so the details screen must update from the result
        // code alone.
        shadowOf(details).receiveResult(intent, Activity.RESULT_OK, null);

        TextView count = (TextView) details.feedDetailsView.findViewById(R.id.comment_count);
        // The count goes from 0 to 1 for the single comment sent.
        assertEquals("1", count.getText().toString());
        // More than three rows means the new comment's row has loaded, and position 2 is taken as
        // the first comment row.
        SignedIn.waitFor(() -> details.getListView().getAdapter().getCount() > 3);
        CommentList.Comment shown = (CommentList.Comment) details.getListView().getAdapter().getItem(2);
        assertEquals("first words on this clip", shown.getContent());
        // After the details screen pauses, the shared current feed must hold the new count of 1.
        details.onPause();
        assertEquals(1, AppConfig.currentFeed.getComment_count());
    }

    @Test
    public void anEmptyOrShortCommentIsRefused() throws Exception {
        Intent intent = new Intent().putExtra("feed_id", feed.getFeedid());
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        // Text of spaces only is refused as empty.
        editor(writer).setText("   ");
        writer.onRightClick();
        assertEquals(writer.getString(R.string.comment_empty_hint), ShadowToast.getTextOfLatestToast());
        // Four characters are still refused, with the short-comment toast.
        editor(writer).setText("abcd");
        writer.onRightClick();
        assertEquals("评论不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(writer.isFinishing());
        // Neither attempt reached the API replacement, so the feed has no comment list at all and
        // getComment is null.
        assertNull(CommentsTestSupport.comments(feed.getFeedid()).getData().getComment());
    }

    @Test
    public void theCounterShowsWhatIsLeft() {
        Intent intent = new Intent().putExtra("feed_id", feed.getFeedid());
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        editor(writer).setText("hello");
        // The counter shows what is left: with 5 characters typed it shows 135, which puts the
        // limit at 140.
        assertEquals("135", ((TextView) writer.findViewById(R.id.count_view)).getText().toString());
    }

    @Test
    public void theDraftSurvivesLeavingUntilItIsSent() throws Exception {
        Intent intent = new Intent().putExtra("feed_id", feed.getFeedid());
        ActivityController<WriteCommentActivity> first = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup();
        editor(first.get()).setText("half a thought");
        // The screen is torn down fully, and the typed text must outlive that.
        first.pause().stop().destroy();

        WriteCommentActivity again = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        assertEquals("half a thought", editor(again).getText().toString());
        // Sending clears the draft, so the third opening with the same intent starts empty.
        send(again, "half a thought, finished");

        WriteCommentActivity third = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        assertEquals("", editor(third).getText().toString());
    }

    @Test
    public void aReplyQuotesItsCommentUnlessDropped() throws Exception {
        CommentsTestSupport.comment(feed.getFeedid(), "the comment replied to");
        CommentList.Comment target = CommentsTestSupport.comments(feed.getFeedid()).getData().getComment().get(0);
        Intent intent = new Intent().putExtra("feed_id", feed.getFeedid()).putExtra("comment", target);

        WriteCommentActivity reply = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        TextView preview = (TextView) reply.findViewById(R.id.reply_view);
        // The quote is "//@", the author's name, ": " and the comment text.
        String quote = "//@" + target.getAuthor().getUsername() + ": the comment replied to";
        assertEquals(quote, preview.getText().toString());
        send(reply, "a reply that quotes");
        // The stored reply is the quote without its first two characters, so "//@ann: hi" is
        // stored as "@ann: hi". get(0) assumes the newest comment is listed first.
        assertEquals(quote.substring(2), CommentsTestSupport.comments(feed.getFeedid()).getData().getComment().get(0).getReply());

        WriteCommentActivity dropped = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        preview = (TextView) dropped.findViewById(R.id.reply_view);
        // Tapping the preview drops the quote and hides it, so the comment is then stored with an
        // empty reply.
        preview.performClick();
        assertEquals(View.GONE, preview.getVisibility());
        send(dropped, "a plain comment after all");
        assertEquals("", CommentsTestSupport.comments(feed.getFeedid()).getData().getComment().get(0).getReply());
    }

    @Test
    public void syncingToAnUnboundPlatformAsksToBindIt() {
        Intent intent = new Intent().putExtra("feed_id", feed.getFeedid());
        WriteCommentActivity writer = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        ((CheckBox) writer.findViewById(R.id.primary)).setChecked(true);
        // Checking the first box raises no dialog, while checking the last one does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((CheckBox) writer.findViewById(R.id.last)).setChecked(true);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's message must be the profile_not_bind string.
        assertEquals(writer.getString(R.string.profile_not_bind), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(MyProfileActivity.class.getName(), started.intent.getComponent().getClassName());
        // The profile screen is started for result with request code 44.
        assertEquals(44, started.requestCode);
    }
}
