package com.dormetro.microvideo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Shows the fragment of the current tab of a TabHost in one container: the tab's fragment is
 * created on its first showing, and afterwards detached while another tab shows and attached
 * again. The switch runs at once, so the new tab's fragment has its views when the caller goes on.
 */
public class FragmentTabHelper implements TabHost.OnTabChangeListener {
    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int containerId;
    private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();
    private TabInfo currentTab;

    public FragmentTabHelper(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        tabHost.setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, android.os.Bundle args) {
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = new View(activity);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        });
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, fragmentClass, args);
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        tabs.put(tag, info);
        // The first tab added becomes the current one, which shows it.
        tabHost.addTab(tabSpec);
    }

    public Fragment getCurrentFragment() {
        return currentTab == null ? null : currentTab.fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = tabs.get(tabId);
        if (newTab == null || newTab == currentTab) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentTab != null && currentTab.fragment != null) {
            transaction.detach(currentTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(activity, newTab.fragmentClass.getName(), newTab.args);
            transaction.add(containerId, newTab.fragment, newTab.tag);
        } else {
            transaction.attach(newTab.fragment);
        }
        currentTab = newTab;
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }
}
