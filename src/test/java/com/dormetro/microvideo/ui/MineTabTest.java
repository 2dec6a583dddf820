/*
 * Checks the Mine tab's header, rows and logout for a signed-in user whose server data counts one
 * followed user and whose stored summary was edited. openMineTab stores that user, launches
 * MainActivity and taps the fifth tab. It waits until the server's focus count of 1 shows, then
 * empties the queue of started activities so each test's click sees only the intent its own tap
 * started. click taps a view, drains the main looper and returns the next started intent, or null
 * when nothing started.
 */
package com.dormetro.microvideo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab (MineFragment), opened as the user opens it: the fifth tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private User me;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMineTab() throws Exception {
        me = SignedIn.signIn("sina");
        // The server counts one focus: the signed-in user follows bob.
        MyHomeActivityTest.follow("1002", true);
        me.setSummary("Clips of my cat");
        // The user is stored before launch, so the tab reads the edited summary.
        MicroVideoApplication.instance.getSettings().persistUser(me);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.getTabButtons()[4].performClick();
        // Both the tab's view and the server's count arrive after the click, so the wait checks
        // both the view and the text.
        SignedIn.waitFor(() -> main.findViewById(R.id.focus_count_tv) != null && "1".equals(text(R.id.focus_count_tv)));
        // Each call to getNextStartedActivity removes one intent, so looping until null empties
        // the queue.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started before the tab showed
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheSignedInUserWithTheServersCountsAndTheEditedDescription() throws Exception {
        assertEquals(me.getUserName(), text(R.id.username_tv));
        assertEquals("Clips of my cat", text(R.id.bio_tv));
        assertEquals("0", text(R.id.video_count_tv));
        assertEquals("0", text(R.id.fans_count_tv));
        // The server's focus count is also written into the stored user, not only into the label.
        assertEquals("1", MicroVideoApplication.instance.getSettings().getUser().getFocus_count());

        // The profile screen's editor stores the new description; the tab shows it when it shows again.
        me.setSummary("Dogs now");
        MicroVideoApplication.instance.getSettings().persistUser(me);
        // Pausing then resuming stands in for the return from the profile editor; the tab reads
        // the stored summary again when it resumes.
        controller.pause().resume();
        SignedIn.waitFor(() -> "Dogs now".equals(text(R.id.bio_tv)));
    }

    @Test
    public void rowsOpenTheUsersHomePageOnTheirTab() {
        int[] rows = {R.id.mine_header_layout, R.id.mycenter_video_tab, R.id.mycenter_focus_tab, R.id.mycenter_fans_tab};
        // tabType for each row: the header and the video row both open page 0, the focus row page
        // 2 and the fans row page 3.
        String[] tabs = {"0", "0", "2", "3"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = click(rows[i]);
            assertEquals(MyHomeActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(me.getId(), intent.getStringExtra("userid"));
            assertEquals(tabs[i], intent.getStringExtra("tabType"));
        }
    }

    @Test
    public void rowsOpenTheirScreens() {
        int[] rows = {R.id.profile_edit_tv, R.id.mine_account_layout, R.id.mine_drafts_layout, R.id.mine_topic_layout,
                R.id.mine_feedback_layout, R.id.mine_help_layout, R.id.mine_about_layout};
        // The edit link and the account row both open MyProfileActivity.
        Class<?>[] screens = {MyProfileActivity.class, MyProfileActivity.class, MyDraftsActivity.class,
                MyTopicsActivity.class, FeedbackActivity.class, HelpActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), click(rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void theFansBroadcastShowsTheNewFansDotAndTheFansTabHidesIt() {
        // The tab's receiver runs on the main looper, so the looper is idled before the dot is
        // checked.
        main.sendBroadcast(new Intent("com.dormetro.microvideo.fans.action"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fans_new_tip).getVisibility());
        click(R.id.mycenter_fans_tab);
        assertEquals(View.GONE, main.findViewById(R.id.fans_new_tip).getVisibility());
    }

    @Test
    public void logoutForgetsTheUserAndOpensTheLoginScreen() {
        click(R.id.mine_logout_layout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the confirm, the stored user is gone, the main screen is finishing and the login
        // screen has started.
        assertNull(MicroVideoApplication.instance.getSettings().getUser());
        assertTrue(main.isFinishing());
        assertEquals(OAuthWeiboActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
