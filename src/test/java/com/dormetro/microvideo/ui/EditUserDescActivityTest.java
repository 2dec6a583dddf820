/*
 * Checks that EditUserDescActivity refuses an empty description and a padded, too-short one, and
 * that the input stops at 30 characters. Each refusal is read from the latest toast after
 * onRightClick. At the end the signed-in user's summary on the server is still empty.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditUserDescActivityTest {

    private EditUserDescActivity open(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserDescActivity.class);
        intent.putExtra("PASSING.USER.KEY", user);
        return Robolectric.buildActivity(EditUserDescActivity.class, intent).setup().get();
    }

    @Test
    public void refusesADescriptionOutOfBounds() throws Exception {
        User user = SignedIn.signIn("tencent");
        EditUserDescActivity activity = open(user);
        android.widget.EditText input = activity.findViewById(R.id.edit_desc_edittext);
        input.setText("");
        activity.onRightClick();
        assertEquals(activity.getString(R.string.desc_empty), ShadowToast.getTextOfLatestToast());
        // The padded "hi" draws desc_error rather than desc_empty, so surrounding spaces do not
        // make it count as empty.
        input.setText("  hi   ");
        activity.onRightClick();
        assertEquals(activity.getString(R.string.desc_error), ShadowToast.getTextOfLatestToast());
        // The input stops at 30 characters, whatever is typed.
        input.setText("y".repeat(40));
        // After 30 characters the counter shows "0", which means it counts the characters still
        // left.
        assertEquals("0", activity.wordCountView.getText().toString());
        assertEquals(30, input.getText().length());
        assertFalse(activity.isFinishing());
        // The server still has an empty summary, so none of the refused input was saved.
        assertEquals("", SignedIn.profile().getSummary());
    }
}
