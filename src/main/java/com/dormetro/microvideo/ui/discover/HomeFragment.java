/*
 * Shows one of two feed lists at a time in R.id.details, chosen through a radio-group tab bar
 * built into the title area. HomeTabCheckListener records the checked tab in checkedId and calls
 * replaceContent, while onActivityCreated creates both list fragments and shows the tab that is
 * already checked. onResult and the title button act on the list picked by the AppConfig new-item
 * counters or by checkedId. createContentView must build tabGroup before onActivityCreated reads
 * it.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.ResultCallback;
import com.dormetro.microvideo.ui.base.BaseDataFragment;
import com.dormetro.microvideo.util.LogUtils;

public class HomeFragment extends BaseDataFragment implements ResultCallback {
    private FragmentManager fragmentManager;
    private RadioGroup tabGroup;
    private RelativeLayout tabBar;
    private ImageButton rightButton;

    /**
     * Resource id of the checked tab, written by HomeTabCheckListener and onActivityCreated;
     * onClick compares it with featureRadio and newRadio, so any other id makes the title button
     * do nothing.
     */
    int checkedId;
    FeaturedFragment featuredFragment;
    NewFeedFragment newFeedFragment;

    private RadioGroup.OnCheckedChangeListener tabListener = new HomeTabCheckListener(this);

    final void replaceContent(Fragment fragment) {
        // RadioGroup.check also reports the button it unchecks: the list that shows stays.
        if (fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.details, fragment);
        transaction.commit();
        // Runs the replace at once rather than later, so the fragment is already attached and the
        // isAdded check above sees it on the next tab callback.
        fragmentManager.executePendingTransactions();

    }

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("BaseTitleFragment", "onCreateFragmentView");
        return inflater.inflate(R.layout.layout_fragment_home, container, false);

    }

    @Override
    public void onResult() {
        LogUtils.logInfo("BaseTitleFragment", "onClickRefersh");

        if (isVisible()) {
            // Featured counts win over news: with newFeaturedCount 2 and newNewsCount 3, only the
            // featured counter drops to 0 and that tab refreshes, while the 3 waits for a later
            // call. If check changes the tab, HomeTabCheckListener swaps the content before
            // refreshList runs.
            if (AppConfig.newFeaturedCount > 0) {
                AppConfig.newFeaturedCount = 0;
                tabGroup.check(R.id.featureRadio);
                featuredFragment.refreshList();
            } else if (AppConfig.newNewsCount > 0) {
                AppConfig.newNewsCount = 0;
                tabGroup.check(R.id.newRadio);
                newFeedFragment.refreshList();
            }

            // The tip is hidden on every call made while visible, even when both counters were
            // already 0.
            getActivity().findViewById(R.id.tip_new_feed).setVisibility(View.GONE);
        }
    }

    @Override
    protected View createContentView() {

        tabBar = (RelativeLayout) View.inflate(getActivity(), R.layout.layout_tabbar, null);
        tabGroup = (RadioGroup) tabBar.findViewById(R.id.titleGroup);
        // Content swaps on later taps come through this listener; the tab checked at start is read
        // directly in onActivityCreated.
        tabGroup.setOnCheckedChangeListener(tabListener);

        return tabBar;
    }

    @Override
    protected View createRightView() {
        rightButton = (ImageButton) View.inflate(getActivity(), R.layout.layout_fragment_add, null);
        rightButton.setOnClickListener(this);
        return rightButton;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both lists are built here and used by HomeTabCheckListener and onResult, so those paths
        // need this step to have run first.
        featuredFragment = new FeaturedFragment();
        newFeedFragment = new NewFeedFragment();

        fragmentManager = getChildFragmentManager();

        LogUtils.logDebug("BaseTitleFragment", "HomeFragment ---------onActivityCreated");
        setTitleVisible(true);

        // The tab checked in the layout decides the first list; with neither tab checked, no list
        // is placed until the user picks one.
        checkedId = tabGroup.getCheckedRadioButtonId();

        LogUtils.logDebug("BaseTitleFragment", "checkId" + checkedId);

        if (R.id.featureRadio == checkedId) {
            replaceContent(featuredFragment);
        } else if (R.id.newRadio == checkedId) {
            replaceContent(newFeedFragment);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        LogUtils.logInfo("BaseTitleFragment", "=================== checkId " + checkedId);
        switch (view.getId()) {
            case R.id.title_tv_right:
                LogUtils.logInfo("BaseTitleFragment", "=================== onClick");
                if (R.id.featureRadio == checkedId) {
                    featuredFragment.getListView().startRefresh();
                } else if (R.id.newRadio == checkedId) {
                    newFeedFragment.getListView().startRefresh();
                }
                break;
        }
    }
}
