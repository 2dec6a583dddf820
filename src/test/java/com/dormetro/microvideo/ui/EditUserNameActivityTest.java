/*
 * Checks that EditUserNameActivity refuses bad nicknames and leaves the server's name unchanged.
 * Each case pairs an input with the name of the string resource its toast should show. That name
 * is looked up to a resource id at run time.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;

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
public class EditUserNameActivityTest {

    private EditUserNameActivity open(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserNameActivity.class);
        intent.putExtra("PASSING.USER.KEY", user);
        return Robolectric.buildActivity(EditUserNameActivity.class, intent).setup().get();
    }

    @Test
    public void refusesANameOfBadLengthOrSigns() throws Exception {
        User user = SignedIn.signIn("sina");
        EditUserNameActivity activity = open(user);
        // " ab " and 25 x's both fail on length, and "bad name!" fails on form, so the length rule
        // has both a lower and an upper bound.
        String[][] cases = {{"", "please_input_nick_name"}, {" ab ", "nick_name_length"},
                {"bad name!", "nick_name_form"}, {"x".repeat(25), "nick_name_length"}};
        for (String[] c : cases) {
            activity.nameEdit.setText(c[0]);
            activity.onRightClick();
            int id = activity.getResources().getIdentifier(c[1], "string", activity.getPackageName());
            assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // Calls the clear button's handler directly with a null view, which must empty the field.
        activity.editDelName$Click(null);
        assertEquals("", activity.nameEdit.getText().toString());
        assertFalse(activity.isFinishing());
        // The server keeps the name the user signed in with.
        assertEquals(user.getUserName(), SignedIn.profile().getUsername());
    }
}
