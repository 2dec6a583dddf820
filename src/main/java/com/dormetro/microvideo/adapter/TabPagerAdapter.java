/*
 * Tabs are registered through addTab as a fragment class plus arguments, and getItem builds a new
 * fragment from them when the pager asks for one. The pager reads the tab count from the same
 * list, and addTab refreshes it. destroyItem is overridden as a no-op.
 */
package com.dormetro.microvideo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that creates each tab's fragment from its class name and arguments.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	/**
	 * One entry per addTab call, in call order; the index is the page position.
	 */
	private final List<TabInfo> tabs;
	private final FragmentActivity activity;

	public TabPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		tabs = new ArrayList<TabInfo>();
	}

	public void addTab(Class<? extends Fragment> clazz, Bundle args) {
		TabInfo info = new TabInfo();
		// Only the name is stored, and getItem rebuilds the fragment from it by reflection, so the
		// class needs a public no-argument constructor.
		info.className = clazz.getName();
		info.args = args;

		tabs.add(info);

		// Lets the pager pick up the new count.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int pos) {
		TabInfo info = tabs.get(pos);
		// FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
		// this position yet.
		return Fragment.instantiate(activity, info.className, info.args);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pass-through to FragmentPagerAdapter, which reattaches an existing fragment or asks
        // getItem for a new one.
        return super.instantiateItem(container, position);
    }
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		// pages are kept: nothing is destroyed here
    }
}
