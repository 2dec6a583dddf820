/*
 * Lays out the app's custom widgets in an activity with native graphics and checks where things
 * end up. It covers the love label's icon and text size, how LayoutEx wraps fixed-size boxes into
 * spaced rows under a top margin, and how HorizontalScrollLayout places a page added later and
 * settles after a cancelled drag. box makes plain views whose minimum size becomes their measured
 * size. settle lets one second of posted layout and scroll work run.
 */
package com.dormetro.microvideo.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widgets' own layout, drawn in a plain activity's window (320 x 470 px). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetLayoutTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own activity.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private View box(int width, int height) {
        View view = new View(host);
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
        return view;
    }

    private static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theLoveLabelShowsItsIconFromTheLayoutAndAReadableSize() {
        // The love view taken from a feed details view must show the feed_like icon. A view built
        // directly is only checked for a text size above 0.
        CustomScalableView love = new CustomFeedDetailsView(host).getLoveTextView();
        TextView label = (TextView) love.getChildAt(0);
        assertEquals(R.drawable.feed_like, shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());
        TextView built = (TextView) new CustomScalableView(host).getChildAt(0);
        assertTrue(built.getPaint().getTextSize() > 0);
    }

    @Test
    public void rowsSitInsideTheirOwnBoxEachWithItsOwnSpacing() {
        LinearLayout column = new LinearLayout(host);
        column.setOrientation(LinearLayout.VERTICAL);
        // The 8 px left padding leaves 312 of the 320 px window width for the wide layout.
        column.setPadding(8, 0, 0, 0);
        LayoutEx wide = new LayoutEx(host);
        for (int i = 0; i < 5; i++) {
            wide.addView(box(100, 40));
        }
        column.addView(wide, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout narrow = new LinearLayout(host);
        LayoutEx second = new LayoutEx(host);
        second.addView(box(110, 40));
        second.addView(box(110, 40));
        narrow.addView(second, new LinearLayout.LayoutParams(-1, -2));
        // The second layout's parent is fixed at 240 px, so its boxes wrap against that width.
        column.addView(narrow, new LinearLayout.LayoutParams(240, -2));
        host.setContentView(column);
        settle();
        // The next pass takes the height and the 10 dp top margin that the first one set.
        column.requestLayout();
        settle();
        assertEquals(10, wide.getTop());

        // 312 px hold 3 boxes of 100 in a row, 4 px before each, and then 2 in a second row.
        assertEquals(0, wide.getChildAt(0).getTop());
        assertEquals(4, wide.getChildAt(0).getLeft());
        assertEquals(50, wide.getChildAt(3).getTop());
        // Two rows of 40 px with a 10 px gap make 90, and the test expects 20 more on top of that.
        assertEquals(90 + 20, wide.getHeight());
        // 240 px hold both boxes of 110 in one row, 10 px before each.
        assertEquals(0, second.getChildAt(1).getTop());
        // 130 is 10 + 110 + 10: the second box starts after the first box and its own 10 px gap.
        assertEquals(130, second.getChildAt(1).getLeft());
    }

    @Test
    public void aPageAddedLaterIsPlacedAndACancelledDragSettlesOnAPage() {
        HorizontalScrollLayout pages = new HorizontalScrollLayout(host, null);
        // The first page is added before the layout has a size. The second is added afterwards and
        // must still get a full page's width at the next offset.
        pages.addView(box(0, 0));
        host.setContentView(pages);
        settle();
        int width = pages.getWidth();
        View added = box(0, 0);
        pages.addView(added);
        settle();
        assertEquals(width, added.getLeft());
        assertEquals(width, added.getWidth());

        // A parent takes the drag 200 px along, past half the page.
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // The cancel ends the gesture without an up, and the test expects the layout to settle one
        // page along.
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_CANCEL, 100, 100, 0));
        settle();
        View screen = host.getWindow().getDecorView();
        // Drawing the window lets the settling scroll advance, since views update their scroll
        // while drawing, before scrollX is read.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(width, pages.getScrollX());
    }
}
