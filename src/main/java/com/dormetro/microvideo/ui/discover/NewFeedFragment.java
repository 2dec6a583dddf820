/*
 * Shows the newest-feed list inside HomeFragment. getUrl, getHttpParams and getModelClass feed the
 * list base class, and handleFeedData takes the parsed page. Paging cursors live in prefs:
 * onPullRefresh and onPullLoadMore copy them into the shared params, and handleFeedData saves new
 * ones. AppConfig.newNewsCount, shared with HomeFragment, triggers a refresh and is reset once
 * used.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.Bundle;
import android.view.View;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.FeedAdapter;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class NewFeedFragment extends BaseListFragment {
    private AjaxParams params;
    private FeedAdapter adapter;

    public NewFeedFragment() {
        params = new AjaxParams();
        // next starts at "0", the same value onPullRefresh resets it to.
        params.put("next", "0");
        params.put("count", AppConfig.pageSizeText);
    }

    /**
     * Acts only while visible. A pending AppConfig.newNewsCount starts one refresh and is reset to 0,
     * so the next call does not refresh again. The new-feed tip in the activity is hidden either
     * way.
     */
    private void clearNewFeedTip() {
        if (isVisible()) {
            if (AppConfig.newNewsCount > 0) {
                getListView().startRefresh();
                AppConfig.newNewsCount = 0;
            }
            getActivity().findViewById(R.id.tip_new_feed).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult() {
        LogUtils.logInfo("BaseTitleFragment", "onClickRefersh");
        clearNewFeedTip();
    }

    @Override
    public void handleFeedData(Object result, boolean isRefresh) {
        try {
            FeedList feedList = (FeedList) result;
            if (feedList != null && feedList.getData() != null && feedList.getData().getFeed() != null) {
                if (isRefresh) {
                    // On a refresh, the prev cursor is kept for the next onPullRefresh and the
                    // time for the list header; old rows are cleared and the new page is saved off
                    // the UI thread.
                    getPrefs().notifyPrevN.set(feedList.getData().getPrev());
                    getPrefs().newsLastRefreshTime.set(System.currentTimeMillis());
                    getListView().setLastRefreshTime(getPrefs().newsLastRefreshTime.get());

                    adapter.clearRows();
                    AppConfig.singleThreadExecutor.execute(new NewFeedSaveThread(this, feedList));

                    // news "0" shows the no-new-feed tip; any other value is shown as a count, so
                    // "5" builds update_to, then 5, then new_feed_count.
                    if (feedList.getData().getNews().equals("0")) {
                        showTip(getActivity().getString(R.string.no_new_feed));
                    } else {
                        showTip(getActivity().getString(R.string.update_to) + feedList.getData().getNews() + getActivity().getString(R.string.new_feed_count));
                    }
                }

                getPrefs().newsNext.set(feedList.getData().getNext());
                adapter.setData(feedList.getData().getFeed());
                getListView().setPullLoadEnable(true);

                // Fewer than 20 rows ends paging: 12 rows disables pull-to-load and shows
                // no_more_data, while 20 rows keep it on.
                if (feedList.getData().getFeed().size() < 20) {
                    getListView().setPullLoadEnable(false);
                    getListView().setFooterText(getActivity().getString(R.string.no_more_data), null);
                }
            } else if (!isRefresh) {
                getListView().setPullLoadEnable(false);
                getListView().setFooterText(getActivity().getString(R.string.no_more_data), null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        adapter = new FeedAdapter(getActivity(), getListView(), false, false, false);
        getListView().setAdapter(adapter);

        LogUtils.logInfo("BaseTitleFragment", "+++++++++++++++++ FeedNewFragment");
        long lastRefreshDate = getPrefs().newsLastRefreshTime.get();
        // 0 means no refresh time was ever saved, so the header shows the current time.
        if (lastRefreshDate == 0) {
            getListView().setLastRefreshTime(System.currentTimeMillis());
        } else {
            getListView().setLastRefreshTime(lastRefreshDate);
        }

        // Rows cached under "1" show at once. With rows present, a network refresh starts only
        // while MicroVideoApplication.firstRunFlag is set, and the flag is then cleared; an empty
        // cache loads immediately.
        List<FeedList.Feed> rows = getFeedDao().loadFeeds("1");
        if (rows != null && rows.size() > 0) {
            adapter.setData(rows);
            getListView().setPullLoadEnable(true);
            if (MicroVideoApplication.firstRunFlag) {
                showLoading();
                getListView().startRefresh();
                MicroVideoApplication.firstRunFlag = false;
            }
        } else {
            showLoading();
            onRefresh();
        }

        // A pending news count forces a refresh scrolled to the top. With newNewsCount 3 and the
        // fragment visible, onRefresh's clearNewFeedTip sees 3, starts one more refresh and sets
        // 0; when not visible, only the hide and reset here take effect.
        if (AppConfig.newNewsCount > 0) {
            MobclickAgent.onEvent(getActivity(), "主页_最新feed列表");
            getListView().setSelection(0);
            showLoading();
            onRefresh();
            LogUtils.logInfo("BaseTitleFragment", "   new count > 0    onrefresh");
            getActivity().findViewById(R.id.tip_new_feed).setVisibility(View.GONE);
            AppConfig.newNewsCount = 0;
        }
    }

    @Override
    public void onPullRefresh() {
        // prev stays in params afterwards, so later load-more requests still carry it.
        params.put("next", "0");
        params.put("prev", getPrefs().notifyPrevN.get());
    }

    @Override
    public void onPullLoadMore() {
        params.put("next", getPrefs().newsNext.get());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides this fragment's own title bar; HomeFragment shows its tab bar title instead.
        getTitleBar().setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // clearNewFeedTip can start another refresh if newNewsCount is still above 0.
        clearNewFeedTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public Class getModelClass() {
        // Must stay FeedList, since handleFeedData casts the result to it.
        return FeedList.class;
    }

    @Override
    public String getUrl() {
        return "http://api.videoapp.example/feed/news/";
    }

    @Override
    public AjaxParams getHttpParams() {
        return params;
    }

    public void refreshList() {
        // Called by HomeFragment.onResult to start a pull-to-refresh on this list.
        getListView().startRefresh();
    }
}
