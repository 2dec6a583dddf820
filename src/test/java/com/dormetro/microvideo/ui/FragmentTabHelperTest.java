package com.dormetro.microvideo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dormetro.microvideo.ui.base.BaseDataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabHelperTest {
    static final int HOLDER = 0x7f7f0001;

    /** Places a child in its own view at once when its activity is created, as the home tab does. */
    public static class Host extends BaseDataFragment {
        Fragment child;

        @Override
        protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout holder = new FrameLayout(getActivity());
            holder.setId(HOLDER);
            return holder;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            child = new Fragment();
            FragmentManager manager = getChildFragmentManager();
            manager.beginTransaction().replace(HOLDER, child).commit();
            manager.executePendingTransactions();
        }
    }

    public static class Plain extends Fragment {
    }

    /** The TabHost frame that MainActivity's layout gives. */
    public static class TabsActivity extends FragmentActivity {
        TabHost tabHost;
        FragmentTabHelper tabs;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            tabHost = new TabHost(this, null);
            tabHost.setId(android.R.id.tabhost);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            TabWidget widget = new TabWidget(this);
            widget.setId(android.R.id.tabs);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.tabcontent);
            FrameLayout real = new FrameLayout(this);
            real.setId(0x7f7f0002);
            column.addView(widget);
            column.addView(content);
            column.addView(real);
            tabHost.addView(column);
            setContentView(tabHost);
            tabHost.setup();
            tabs = new FragmentTabHelper(this, tabHost, 0x7f7f0002);
            tabs.addTab(tabHost.newTabSpec("home").setIndicator("home"), Host.class, null);
            tabs.addTab(tabHost.newTabSpec("other").setIndicator("other"), Plain.class, null);
        }
    }

    @Test
    public void switchesTabsAndShowsAHomeTabAgainWithItsChild() {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        Host home = (Host) activity.tabs.getCurrentFragment();
        assertTrue(home.child.isAdded());
        // Placing the child while the home tab is being created does not create the tab twice.
        assertEquals(1, ((ViewGroup) activity.findViewById(0x7f7f0002)).getChildCount());
        Fragment firstChild = home.child;

        activity.tabHost.setCurrentTab(1);
        assertTrue(activity.tabs.getCurrentFragment() instanceof Plain);
        assertTrue(activity.tabs.getCurrentFragment().isAdded());
        assertTrue(home.isDetached());

        activity.tabHost.setCurrentTab(0);
        assertEquals(home, activity.tabs.getCurrentFragment());
        assertNotSame(firstChild, home.child);
        assertTrue(home.child.isAdded());
        assertEquals(HOLDER, home.child.getId());
    }
}
