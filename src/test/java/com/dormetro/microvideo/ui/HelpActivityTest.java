/*
 * Robolectric tests for the help and about screens, each opened with the intent that MineTab.open
 * builds for its Mine tab row. The help test checks that the help text contains a fixed phrase and
 * two inline image spans, naming their drawables and the size of the second. The about test checks
 * the formatted version line.
 */
package com.dormetro.microvideo.ui;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dormetro.microvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The help and about screens, opened as the Mine tab's rows open them. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheHelpTextWithItsTwoInlineIcons() throws Exception {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                new MineTab().open(R.id.mine_help_layout, HelpActivity.class)).setup().get();
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.help_textview)).getText();
        assertTrue(text.toString().contains("即可发表评论"));
        // Exactly two image spans must be present in the whole text.
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, images.length);
        // Each span's source holds a resource id as a decimal string, which is turned back into
        // its entry name.
        assertEquals("feed_detail_comment_normal",
                activity.getResources().getResourceEntryName(Integer.parseInt(images[0].getSource())));
        assertEquals("comment_cancel_normal",
                activity.getResources().getResourceEntryName(Integer.parseInt(images[1].getSource())));
        // 15 dp converted to pixels and rounded, which is the width the second icon must have.
        int side = Math.round(15 * activity.getResources().getDisplayMetrics().density);
        assertEquals(side, images[1].getDrawable().getBounds().width());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                new MineTab().open(R.id.mine_about_layout, AboutActivity.class)).setup().get();
        // The version is formatted into the about_version string before the comparison.
        assertEquals(activity.getString(R.string.about_version, "3.5.1"),
                ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
    }
}
