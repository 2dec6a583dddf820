/*
 * Timeline feed list built on BaseListFragment. At start it shows feeds cached under key "2", then
 * pages through the timeline endpoint with one params object that onPullRefresh and onPullLoadMore
 * rewrite. handleFeedData stores the prev and next markers the server returns, hands rows to the
 * adapter and caches each refreshed first page through AppConfig's executor. A pending
 * AppConfig.newTimelineCount forces a refresh and hides the tip view held by the host activity,
 * and the find-more button switches the host to another tab.
 */
package com.dormetro.microvideo.ui.discover;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.FeedAdapter;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.MainActivity;
import com.dormetro.microvideo.ui.ResultCallback;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.widget.utils.share.ShareResultCallback;

import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class DynamicFragment extends BaseListFragment implements ResultCallback, ShareResultCallback {
    private FeedAdapter adapter;
    /**
     * getHttpParams returns this same instance for every request, so whatever next and prev hold
     * at that moment is what gets sent.
     */
    private AjaxParams params = new AjaxParams();

    private String tag = "DynamicFragment";

    private LinearLayout emptyLayout;
    private ImageButton rightButton;

    public DynamicFragment() {
        // A new fragment starts at next=0, the first page, with the page size from AppConfig.
        params.put("next", "0");
        params.put("count", AppConfig.pageSizeText);
    }

    /**
     * Does nothing unless AppConfig.newTimelineCount is above zero. In that case it resets the count,
     * starts a refresh and hides the tip view held by the activity.
     */
    private void clearNewFeedTip() {
        if (AppConfig.newTimelineCount > 0) {
            AppConfig.newTimelineCount = 0;
            this.getListView().startRefresh();
            this.getActivity().findViewById(R.id.tv_dynamic_refresh).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_dynamic, null);
    }

    @Override
    public void onResult() {
        // A result that arrives while this fragment is not visible leaves the tip and the count
        // untouched for a later call.
        if (this.isVisible()) {
            this.clearNewFeedTip();
        }
    }

    @Override
    public void initListView(View view) {
        super.initListView(view);
        // noData and bt_findmore are looked up in the activity rather than in the inflated view,
        // so the host layout must contain them.
        emptyLayout = (LinearLayout) this.getActivity().findViewById(R.id.noData);

        this.getActivity().findViewById(R.id.bt_findmore).setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);
        setTitleText(getString(R.string.dynamic));
        setRightVisible(true);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void handleFeedData(Object loadedData, boolean isPullDownRefresh) {
        try {
            FeedList feedGroup = (FeedList) loadedData;
            if (feedGroup == null || feedGroup.getData() == null || feedGroup.getData().getFeed() == null) {//服务器出错或其他错误
                // A failed load-more only ends paging with the last-item footer; a failed
                // pull-down empties the list, shows the empty layout and drops the cached copy as
                // well.
                if (!isPullDownRefresh) {
                    getListView().setFooterText(getString(R.string.is_the_last_one), null);
                } else {
                    adapter.clearRows();
                    getListView().setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    getFeedDao().clearFeeds("2");
                }
                return;
            }
            getListView().setPullLoadEnable(true);
            emptyLayout.setVisibility(View.GONE);
            if (isPullDownRefresh) {
                LogUtils.logInfo(tag, "_____________" + feedGroup.getData().getPrev());
                // prev from a refresh response is what the next pull-down sends back; the refresh
                // time is stored and shown in the list header.
                getPrefs().notifyPrevT.set(feedGroup.getData().getPrev());
                getPrefs().timelineLastRefreshTime.set(System.currentTimeMillis());
                getListView().setLastRefreshTime(getPrefs().timelineLastRefreshTime.get());
                adapter.clearRows();
                // The refreshed page replaces the cache through AppConfig's executor, off the
                // calling thread.
                AppConfig.singleThreadExecutor.execute(new DynamicFeedSaveThread(this, feedGroup));
                // A news value of "0" shows the up-to-date tip; otherwise the count, for example
                // "5", is placed between the two string pieces.
                if (feedGroup.getData().getNews().equals("0")) {
                    showTip(getString(R.string.the_latest_app_updates));
                } else {
                    showTip(getString(R.string.there_are_dynamic) + feedGroup.getData().getNews()
                            + getString(R.string.dynamic_count_suffix));
                }
            }
            LogUtils.logInfo(tag, " load next         " + feedGroup.getData().getNext());
            // The next marker is kept for the following onPullLoadMore.
            getPrefs().timelineNext.set(feedGroup.getData().getNext());
            adapter.setData(feedGroup.getData().getFeed());
            adapter.notifyDataSetChanged();
            // Load-more is turned on for each good page and switched off again below when the page
            // is short.
            getListView().setPullLoadEnable(true);
            if (feedGroup.getData().getFeed().size() < 20) {//总数小于20 没有下一页了
                getListView().setPullLoadEnable(false);
                getListView().setFooterText(getString(R.string.is_the_last_one), null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onShareResult(boolean isShared) {
        if (this.isVisible()) {
            // Applied only while visible; a share result that arrives for a hidden tab is dropped.
            adapter.setShareVisible(isShared);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initData() {
        LogUtils.logInfo(tag, " init DAta ");
        // Built on the first initData only; later calls re-attach the same adapter.
        if (adapter == null) {
            adapter = new FeedAdapter(this.getActivity(), this.getListView(), false, false, false);
        }
        this.getListView().setAdapter(adapter);
        long lastRefreshTime = getPrefs().timelineLastRefreshTime.get();
        // A stored time of 0 means no refresh has happened yet, so the header shows the current
        // time instead.
        if (lastRefreshTime == 0) {
            this.getListView().setLastRefreshTime(System.currentTimeMillis());
        } else {
            this.getListView().setLastRefreshTime(lastRefreshTime);
        }
        List<FeedList.Feed> feedList = getFeedDao().loadFeeds("2");
        if (feedList != null && feedList.size() > 0) {
            LogUtils.logInfo(tag, " feedList != null ");
            adapter.setData(feedList);
            getListView().setPullLoadEnable(true);
            // dynamicNeedsRefresh is a one-shot application flag: it is cleared before onRefresh,
            // so the next initData does not refresh again.
            if (MicroVideoApplication.dynamicNeedsRefresh) {
                resetList();
                MicroVideoApplication.dynamicNeedsRefresh = false;
                onRefresh();
            }
        } else {
            LogUtils.logInfo(tag, " feedList == null ");
            // With an empty cache the empty layout replaces the list, and no load starts from this
            // branch.
            emptyLayout.setVisibility(View.VISIBLE);
            getListView().setVisibility(View.GONE);
        }
        LogUtils.logInfo(tag, " Configuration.DYNIMAC_COUNT > 0 " + AppConfig.newTimelineCount);
        // A pending newTimelineCount forces a reload from the top, then hides the tip and resets the
        // count.
        if (AppConfig.newTimelineCount > 0) {
            resetList();
            this.getListView().setSelection(0);
            this.onRefresh();
            getActivity().findViewById(R.id.tv_dynamic_refresh).setVisibility(View.GONE);
            AppConfig.newTimelineCount = 0;
        }
    }

    @Override
    public void onPullRefresh() {
        // Pull-down restarts at next=0 and sends the saved prev marker; prev then stays in params,
        // so later load-more requests carry it too.
        params.put("next", "0");
        params.put("prev", getPrefs().notifyPrevT.get());
    }

    @Override
    public void onPullLoadMore() {
        // Load-more sends the next marker saved from the last good response.
        params.put("next", getPrefs().timelineNext.get());
    }

    @Override
    public void loadDataError(Throwable error) {
        System.out.println("error response" + error.getMessage());
    }

    @Override
    protected View createRightView() {
        LogUtils.logInfo(tag, "onAddRightView");
        rightButton = (ImageButton) View.inflate(getActivity(), R.layout.app_right_button, null);
        // The title's right-hand button starts a list refresh on click.
        rightButton.setOnClickListener(new RefreshClickListener(this));
        return rightButton;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_findmore:
                // The cast requires the host to be MainActivity. AppConfig.openRecommendRank is set before
                // the tab at index 3 is clicked.
                AppConfig.openRecommendRank = true;
                ((MainActivity) getActivity()).getTabButtons()[3].performClick();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After the base refresh, any pending tip is cleared, the list is shown over the empty
        // layout, and load-more stays off until handleFeedData turns it back on.
        super.onRefresh();
        this.clearNewFeedTip();
        emptyLayout.setVisibility(View.GONE);
        this.getListView().setVisibility(View.VISIBLE);
        this.getListView().setPullLoadEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Expects initData to have created the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void doRefresh() {
        LogUtils.logInfo(tag, "torefresh");
        // Drives the list's own refresh rather than calling onRefresh directly.
        this.getListView().startRefresh();
    }

    @Override
    public Class getModelClass() {
        return FeedList.class;
    }

    @Override
    public String getUrl() {
        return "http://api.feeds.example/feed/timeline/";
    }

    @Override
    public AjaxParams getHttpParams() {
        return params;
    }
}
