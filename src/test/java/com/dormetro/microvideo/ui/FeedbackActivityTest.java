/*
 * Robolectric tests for the feedback screen: sending a message and seeing the reply thread,
 * refusing a blank message, and keeping an unsent draft. open builds and sets up the activity,
 * then lets MineTab settle pending work, so views are read only after loading ends. row renders
 * one adapter position and reports its text together with its side, taken from the
 * ALIGN_PARENT_RIGHT rule. Two of the tests destroy an activity and open a new one, to check what
 * survives.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetro.microvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;

/** The feedback screen, opened as the Mine tab's feedback row opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** The intent of the Mine tab's feedback row. */
    private static Intent rowIntent() {
        // Ensures the stub API server is running, since these intents do not pass through
        // MineTab.open.
        ApiServer.ensureStarted();
        return new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
    }

    private static ActivityController<FeedbackActivity> open(Intent intent) throws Exception {
        ActivityController<FeedbackActivity> controller =
                Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        // Settling after setup lets the screen's start-up work finish before tests read its views.
        MineTab.settle();
        return controller;
    }

    private static ListAdapter rows(FeedbackActivity activity) {
        return ((ListView) activity.findViewById(R.id.feedback_reply_list)).getAdapter();
    }

    private static EditText field(FeedbackActivity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /** The reply bubble of a row, and whether it sits on the right. */
    private static String row(FeedbackActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.feedback_reply_list);
        TextView content = (TextView) rows(activity).getView(position, null, list).findViewById(R.id.item_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        boolean right = params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0;
        return (right ? "right: " : "left: ") + content.getText();
    }

    @Test
    public void sendsFeedbackAndShowsTheDevelopersReplyOnTheLeft() throws Exception {
        Intent intent = new MineTab().open(R.id.mine_feedback_layout, FeedbackActivity.class);
        ActivityController<FeedbackActivity> controller = open(intent);
        FeedbackActivity activity = controller.get();
        field(activity, R.id.feedback_input_contact).setText("reader@example.com");
        field(activity, R.id.feedback_input).setText("Uploads stall on a slow network");
        activity.findViewById(R.id.feedback_submit).performClick();
        // Three rows: the default greeting, the message sent and the developer's reply.
        MineTab.waitFor(() -> rows(activity).getCount() == 3);
        // The message field is emptied after sending, while the contact field is kept.
        assertEquals("", field(activity, R.id.feedback_input).getText().toString());
        assertEquals("left: " + activity.getString(R.string.text_suggestion_reply), row(activity, 0));
        assertEquals("right: Uploads stall on a slow network", row(activity, 1));
        assertEquals("left: Thanks for writing: this is fixed in the next version.", row(activity, 2));

        // A full teardown followed by a new activity with the same intent shows that the contact
        // and all three rows come back.
        controller.pause().stop().destroy();
        FeedbackActivity again = open(intent).get();
        assertEquals("reader@example.com", field(again, R.id.feedback_input_contact).getText().toString());
        assertEquals(3, rows(again).getCount());
        assertEquals("right: Uploads stall on a slow network", row(again, 1));
    }

    @Test
    public void refusesAnEmptyFeedback() throws Exception {
        FeedbackActivity activity = open(rowIntent()).get();
        // Text made only of spaces counts as empty and is refused.
        field(activity, R.id.feedback_input).setText("   ");
        activity.findViewById(R.id.feedback_submit).performClick();
        MineTab.settle();
        assertEquals(activity.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        // Only the default greeting row remains.
        assertEquals(1, rows(activity).getCount());
    }

    @Test
    public void keepsTheUnsentDraft() throws Exception {
        ActivityController<FeedbackActivity> controller = open(rowIntent());
        field(controller.get(), R.id.feedback_input).setText("half a thought");
        // The activity is destroyed without sending; the new instance shows the same text.
        controller.pause().stop().destroy();
        assertEquals("half a thought", field(open(rowIntent()).get(), R.id.feedback_input).getText().toString());
    }
}
