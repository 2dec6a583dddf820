/*
 * Covers the menu of a comment row on the feed details screen. Before each test a user signs in,
 * publishes a feed, comments on it once and opens its details. row() scrolls that comment's row
 * into view, and openMenu taps it to show the menu dialog. The tests check each menu entry (reply,
 * report, copy, cancel), the avatar's link to the commenter's home page, and that only a comment
 * row slides open to show its right-hand button.
 */
package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.CommentList;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.widget.SwipeListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentMenuTest {
    /**
     * The signed-in user is also the comment's author, so this id is checked against the home
     * page's "userid" extra.
     */
    private User commenter;
    private FeedDetailsActivity activity;

    @Before
    public void aFeedWithOneComment() throws Exception {
        commenter = SignedIn.signIn("sina");
        FeedList.Feed feed = CommentsTestSupport.newFeed();
        CommentsTestSupport.comment(feed.getFeedid(), "worth a copy");
        activity = CommentsTestSupport.openDetails(feed);
    }

    /** The comment's row, scrolled to the top: position 0 is the list's own header, 1 the feed. */
    private View row() {
        SwipeListView list = (SwipeListView) activity.getListView();
        // setSelection(2) brings the comment to the top. The list holds children only for visible
        // rows, so the child index is the position minus the first visible position.
        list.setSelection(2);
        ShadowLooper.idleMainLooper();
        return list.getChildAt(2 - list.getFirstVisiblePosition());
    }

    private Dialog openMenu() {
        row().findViewById(R.id.upload_item_layout).performClick();
        // The menu is the latest dialog Robolectric recorded, and it must be showing before any
        // entry is tapped.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void replyOpensTheEditorOnTheComment() {
        Dialog menu = openMenu();
        menu.findViewById(R.id.comment_reply).performClick();
        // Reply dismisses the menu before the editor starts.
        assertFalse(menu.isShowing());
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WriteCommentActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The whole comment travels in the intent as a Serializable extra, which is how the editor
        // gets its text.
        assertEquals("worth a copy", ((CommentList.Comment) editor.intent.getSerializableExtra("comment")).getContent());
        // This is the same request code 19 that FeedDetailsActivityTest expects when the footer
        // opens the editor for a first comment.
        assertEquals(19, editor.requestCode);
    }

    @Test
    public void reportSendsTheCommentToTheServer() throws Exception {
        openMenu().findViewById(R.id.comment_report).performClick();
        // The report counts as sent once the latest toast shows text_shared_tips, and waitFor
        // polls until it does.
        SignedIn.waitFor(() -> activity.getString(R.string.text_shared_tips).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        openMenu().findViewById(R.id.comment_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold the comment's content as plain text.
        assertEquals("worth a copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cancelOnlyCloses() {
        Dialog menu = openMenu();
        menu.findViewById(R.id.comment_cancel).performClick();
        assertFalse(menu.isShowing());
        // Cancel starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theAuthorOpensTheirHomePage() {
        row().findViewById(R.id.comment_avatar).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(commenter.getId(), home.getStringExtra("userid"));
    }

    @Test
    public void aCommentSlidesToShowItsMenuButtonButTheFeedDoesNot() {
        SwipeListView list = (SwipeListView) activity.getListView();
        View commentRow = row();
        drag(list, commentRow);
        // After the drag, the comment row is scrolled left by exactly the list's right view width.
        assertEquals(list.getRightViewWidth(), commentRow.getScrollX());
        // Position 1 is the feed itself, which becomes child 0 after this selection.
        list.setSelection(1);
        ShadowLooper.idleMainLooper();
        View feedRow = list.getChildAt(0);
        drag(list, feedRow);
        // The feed row must not scroll at all under the same drag.
        assertEquals(0, feedRow.getScrollX());
    }

    /** Drags a finger from the row's right edge leftwards across most of it. */
    private static void drag(SwipeListView list, View row) {
        // The y is the row's vertical middle. The row is a child of the list, so this is in list
        // coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() - 10f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves step 40 px left at 10 ms intervals, so the finger ends 200 px left of its
            // start. ACTION_UP comes at 60 ms at that same point.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, right - 200, y, 0));
        // Runs the main-looper work the release posts, so the row's scroll is read afterwards.
        ShadowLooper.idleMainLooper();
    }
}
