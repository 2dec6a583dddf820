/*
 * Checks XListView's refresh and load-more callbacks through a listener that only counts calls.
 * startRefresh defers onRefresh to the main looper and does not ask twice while a refresh is
 * pending; stopRefresh allows the next one. The footer loads more only while pull-load is enabled,
 * one page until stopLoadMore, and otherwise can show a message with its own click handler.
 */
package com.dormetro.microvideo.widget;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dormetro.microvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * Counts each callback so the tests can check how often, and when, the list asks.
     */
    static class Counter implements XListViewListener {
        int refreshes;
        int loads;

        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }
    }

    @Test
    public void startRefreshAsksForTheRefreshLaterAndOnce() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        Counter counter = new Counter();
        list.setXListViewListener(counter);

        list.startRefresh();
        // Nothing is reported synchronously, and a second call before the looper runs still yields
        // a single refresh.
        assertEquals(0, counter.refreshes);
        list.startRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(1, counter.refreshes);

        // After stopRefresh, a new startRefresh is honoured again.
        list.stopRefresh();
        list.startRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(2, counter.refreshes);
    }

    @Test
    public void hasOneHeaderOfItsOwnAndAFooterThatLoadsMoreOrShowsAMessage() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        Counter counter = new Counter();
        list.setXListViewListener(counter);
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0));
        assertEquals(1, list.getHeaderViewsCount());
        // getmHeaderView returns the list's own header, and removing it leaves none, so that
        // header was the only one.
        list.removeHeaderView(list.getmHeaderView());
        assertEquals(0, list.getHeaderViewsCount());

        TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
        // The footer is reached through its hint text view's parent, the view that takes the taps.
        View footer = (View) hint.getParent();
        footer.performClick();
        assertEquals("load-more is off at first", 0, counter.loads);

        list.setPullLoadEnable(true);
        footer.performClick();
        // The second tap comes while the first load is still open, so it is ignored until
        // stopLoadMore.
        footer.performClick();
        assertEquals("one page at a time", 1, counter.loads);
        list.stopLoadMore();

        // With load-more off, setFooterText sets the hint and the footer's click listener, and
        // taps no longer call onLoadMore.
        list.setPullLoadEnable(false);
        final boolean[] tapped = new boolean[1];
        list.setFooterText("the end", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapped[0] = true;
            }
        });
        assertEquals("the end", hint.getText().toString());
        footer.performClick();
        assertTrue(tapped[0]);
        assertEquals(1, counter.loads);
    }
}
