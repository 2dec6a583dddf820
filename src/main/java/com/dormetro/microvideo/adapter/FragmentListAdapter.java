/*
 * Pager adapter over a caller-supplied list of fragments: the page count is the list size, and
 * each page is the fragment at that index.
 */
package com.dormetro.microvideo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

	
	/**
	 * Held by reference, so changes to the caller's list change getCount.
	 */
	private ArrayList<Fragment> fragments;  
      
    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {  
        super(fm);  
        this.fragments = fragments;  
    }  
  
    @Override  
    public int getCount() {  
        return this.fragments.size();  
    }  
  
    @Override  
    public Fragment getItem(int position) {  
        return fragments.get(position);  
    }  
    
    @Override  
    public int getItemPosition(Object object) {  
        // Defers to the superclass, whose default answer is that a page's position is unchanged,
        // so existing pages are kept after a data change.
        return super.getItemPosition(object);  
    }      
 
}
