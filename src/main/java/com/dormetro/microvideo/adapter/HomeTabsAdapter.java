/*
 * Tab pager for the home screen with two fixed titles; the tabs themselves are added through
 * addTab.
 */
package com.dormetro.microvideo.adapter;

import android.support.v4.app.FragmentActivity;

public class HomeTabsAdapter extends TabPagerAdapter {
    private String[] titles = new String[]{"最新", "热门"};

    public HomeTabsAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The index wraps modulo 2, so position 3 gives titles[1].
        return titles[position % titles.length];
    }


}
