/*
 * Shows three sub-pages under a radio tab bar and swaps between them in one frame.
 * createContentView inflates the tab bar and registers this fragment as its listener, and
 * onCreateFragmentView supplies the frame that holds the pages. initData creates the three child
 * fragments, then checks the topic tab, which fires onCheckedChanged and so switchContent.
 * switchContent uses the child fragment manager to add or show the chosen page and hide the
 * previous one. currentFragment is the state these calls share; it starts null, so the first
 * switch only adds.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.base.BaseDataFragment;
import com.dormetro.microvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class DiscoverFragment extends BaseDataFragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;

    private TopicListFragment topicFragment;
    private Fragment currentFragment;
    private ActiveRankFragment activeRankFragment;
    private RecommendUserFragment recommendFragment;

    /**
     * Adds a page the first time it is chosen and later only hides and shows pages. The child
     * fragments and their views therefore survive tab changes.
     */
    private void switchContent(Fragment from, Fragment to) {
        LogUtils.logInfo("BaseTitleFragment", "switchContent");
        // Choosing the tab whose page is already current does nothing, so no transaction is
        // committed.
        if (currentFragment != to) {
            currentFragment = to;

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                // from is null only on the first switch, because currentFragment is still null
                // then and there is nothing to hide.
                if (from == null){
                    transaction.add(R.id.fragment_holder, to).commit();
                }
                else
                    transaction.hide(from).add(R.id.fragment_holder, to).commit(); // 隐藏当前的fragment，add下一个
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void initData() {
        LogUtils.logInfo("BaseTitleFragment", "initData");
        setTitleVisible(true);

        activeRankFragment = new ActiveRankFragment();
        recommendFragment = new RecommendUserFragment();
        topicFragment = new TopicListFragment();

        // check() fires onCheckedChanged, which adds the topic list as the first page. The three
        // fragments must be created before this line, or switchContent would be handed a null
        // page.
        tabGroup.check(R.id.tab_topic);
    }

    public RadioGroup getTabGroup() {
        return tabGroup;
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(getActivity(), R.layout.discovery, null);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.tab_discovery);
        // Registered before any tab is checked, so the check in initData reaches onCheckedChanged.
        tabGroup.setOnCheckedChangeListener(this);
        return contentView;
    }

    /** The body is the container of the sub-tabs' pages. */
    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout holder = new FrameLayout(getActivity());
        // switchContent adds every page into R.id.fragment_holder, so this frame must carry that
        // id.
        holder.setId(R.id.fragment_holder);
        return holder;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtils.logInfo("BaseTitleFragment", "onCheckedChanged");
        // Each tab logs an analytics event and then switches. An id matching none of the three
        // cases changes nothing.
        switch (checkedId) {
            case R.id.tab_topic_rank:
                MobclickAgent.onEvent(getActivity(), "活跃榜");
                switchContent(currentFragment, activeRankFragment);
                break;
            case R.id.tab_recommend_rank:
                MobclickAgent.onEvent(getActivity(), "推荐榜");
                switchContent(currentFragment, recommendFragment);
                break;
            case R.id.tab_topic:
                MobclickAgent.onEvent(getActivity(), "话题榜");
                switchContent(currentFragment, topicFragment);
                break;
        }
    }
}
