package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetro.microvideo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feedback screen, opened as the Mine tab's feedback row opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    private static ActivityController<FeedbackActivity> open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        ActivityController<FeedbackActivity> controller =
                Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        settle();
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets a sync that may be under way answer. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void sendsFeedbackAndShowsTheDevelopersReplyOnTheLeft() throws Exception {
        ActivityController<FeedbackActivity> controller = open();
        FeedbackActivity activity = controller.get();
        field(activity, R.id.feedback_input_contact).setText("reader@example.com");
        field(activity, R.id.feedback_input).setText("Uploads stall on a slow network");
        activity.findViewById(R.id.feedback_submit).performClick();
        await(() -> rows(activity).getCount() == 3);
        assertEquals("", field(activity, R.id.feedback_input).getText().toString());
        assertEquals("left: " + activity.getString(R.string.text_suggestion_reply), row(activity, 0));
        assertEquals("right: Uploads stall on a slow network", row(activity, 1));
        assertEquals("left: Thanks for writing: this is fixed in the next version.", row(activity, 2));

        controller.pause().stop().destroy();
        FeedbackActivity again = open().get();
        assertEquals("reader@example.com", field(again, R.id.feedback_input_contact).getText().toString());
        assertEquals(3, rows(again).getCount());
        assertEquals("right: Uploads stall on a slow network", row(again, 1));
    }

    @Test
    public void refusesAnEmptyFeedback() throws Exception {
        FeedbackActivity activity = open().get();
        field(activity, R.id.feedback_input).setText("   ");
        activity.findViewById(R.id.feedback_submit).performClick();
        settle();
        assertEquals(activity.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(activity).getCount());
    }

    @Test
    public void keepsTheUnsentDraft() throws Exception {
        ActivityController<FeedbackActivity> controller = open();
        field(controller.get(), R.id.feedback_input).setText("half a thought");
        controller.pause().stop().destroy();
        assertEquals("half a thought", field(open().get(), R.id.feedback_input).getText().toString());
    }
}
