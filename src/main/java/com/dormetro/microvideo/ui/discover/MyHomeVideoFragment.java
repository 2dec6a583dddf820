/*
 * Lists a user's posted videos page by page. When the page belongs to the logged-in user, it also
 * shows that user's pending upload tasks as rows ahead of the server feeds. onAttach stores the
 * activity and userId, sets isSelf and finds the host's carousel. initData then binds the upload
 * manager (self only), builds the adapter, fills the header and upload rows and starts the first
 * load. getHttpParams writes userid, the cursor and the page size into params on every call.
 * nextCursor is therefore the state that handleFeedData, onPullRefresh and getHttpParams share.
 */
package com.dormetro.microvideo.ui.discover;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.CarouselHeaderRow;
import com.dormetro.microvideo.adapter.FeedMultiTypeAdapter;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.upload.UploadService;
import com.dormetro.microvideo.ui.upload.UploadTask;
import com.dormetro.microvideo.ui.view.CarouselContainer;
import com.dormetro.microvideo.ui.view.CarouselScrollListener;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

public class MyHomeVideoFragment extends BaseListFragment {
    protected boolean isSelf;
    private FeedMultiTypeAdapter adapter;
    private String userId;
    private XListView listView;
    private FeedItemPresenter listConfig;
    private CarouselContainer carousel;
    /**
     * "0" requests the first page. handleFeedData replaces it with the server's cursor, and
     * onPullRefresh puts it back.
     */
    private String nextCursor = "0";
    private AjaxParams params = new AjaxParams();
    /**
     * Set in onAttach and used instead of getActivity for inflating rows, strings and the upload
     * manager.
     */
    private Activity activity;

    /**
     * Rebuilds the fixed rows: it clears all rows, puts the carousel header first and, for the
     * user's own page, adds a row per upload task. It runs at init and again for every first-page
     * response.
     */
    private void refreshUploadItems() {
        adapter.clearRows();
        CarouselHeaderRow header = new CarouselHeaderRow(activity);
        adapter.prependRow(header);
        if (isSelf) {
            List<FeedList.Feed> uploadFeeds = buildUploadFeeds();
            adapter.setData(uploadFeeds);
        }
    }

    /**
     * Wraps each upload task in a Feed, keeping the tasks' order. With no tasks it returns an
     * empty list.
     */
    private List<FeedList.Feed> buildUploadFeeds() {
        List<UploadTask> tasks = UploadService.getUploadManager(activity).getTasks();

        List<FeedList.Feed> uploadFeeds = new ArrayList<FeedList.Feed>();
        FeedList feedList = new FeedList();
        for (int i = 0, len = tasks.size(); i < len; i++) {
            UploadTask task = tasks.get(i);
            // Feed is an inner class of FeedList, so it needs the enclosing instance created
            // above.
            FeedList.Feed feed = feedList.new Feed();
            feed.setTask(task);
            uploadFeeds.add(feed);
        }
        return uploadFeeds;
    }



    @Override
    public void initListView(View view) {
        super.initListView(view);
        listView = getListView();
        listView.setPullRefreshEnable(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void handleFeedData(Object result, boolean clearData) {
        hideLoading();
        FeedList feedList = (FeedList) result;
        if (!showEmptyIfNeeded(feedList, clearData)) {
            if (clearData) {
                // On a first page the rows are rebuilt before the feeds are added, so upload rows
                // come before server feeds.
                refreshUploadItems();
            }
            // getHttpParams sends this cursor on the next request.
            nextCursor = feedList.getData().getNext();
            List<FeedList.Feed> data = feedList.getData().getFeed();
            adapter.setData(data);
            listView.setPullLoadEnable(true);
            // Clears any end-of-list text left from an earlier page before the short-page check
            // runs.
            listView.setFooterText("", null);
            try {
                // A page under 20 feeds ends paging. For example, 7 feeds turn off load-more and
                // show no_more_video.
                if (feedList.getData().getFeed().size() < 20) {
                    listView.setPullLoadEnable(false);
                    listView.setFooterText(activity.getString(R.string.no_more_video), null);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same choice as in FavoriteFeedFragment but with video texts. The user's own empty first page
     * shows its text in red.
     */
    protected boolean showEmptyIfNeeded(FeedList data, boolean clearData) {
        if (data == null || data.getData() == null || data.getData().getFeed() == null) {
            listView.setPullLoadEnable(false);
            if (clearData) {
                if (isSelf) {
                    listView.setFooterText(activity.getString(R.string.no_video_self), Color.RED, null);
                } else {
                    listView.setFooterText(activity.getString(R.string.no_video_user), null);
                }
            } else {
                listView.setFooterText(activity.getString(R.string.no_more_video), null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        if (isSelf) {
            // Upload tasks are only shown on the user's own page, so the manager is bound only
            // then.
            UploadService.getUploadManager(activity).bind(activity);
        }

        listConfig = new FeedItemPresenter(activity, true, isSelf, true);
        adapter = new FeedMultiTypeAdapter(this, activity, listConfig, true, isSelf, true);
        listView.setAdapter(adapter);
        // The header and upload rows exist before the first response arrives.
        refreshUploadItems();
        listView.removeHeaderView(listView.getmHeaderView());
        listView.setOnScrollListener(new CarouselScrollListener(activity, carousel, 0, listConfig));
        setupPaging();
        loadFirstPage();
    }

    /**
     * Only the cursor is reset. getHttpParams copies it into params on each request.
     */
    @Override
    public void onPullRefresh() {
        // Only the cursor is reset; the next getHttpParams call copies it into params.
        nextCursor = "0";
        LogUtils.logInfo("MyHomeVideoFragment", params.toString());
    }

    @Override
    public void loadDataError(Throwable error) {
        // A failed load only hides the loading view; the rows and the cursor stay as they were.
        hideLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because later methods use this field instead of getActivity.
        this.activity = activity;
        userId = getArguments().getString("userid");
        // userId must be present in the arguments. initData and getHttpParams depend on it and on
        // isSelf.
        isSelf = userId.equals(MicroVideoApplication.instance.getSettings().getUser().getId());
        carousel = (CarouselContainer) activity.findViewById(R.id.carousel);
        MobclickAgent.onEvent(this.activity, "个人主页_获取用户feed");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Paging is set up again before the base refresh runs.
        setupPaging();
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until initData has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Class getModelClass() {
        return FeedList.class;
    }

    @Override
    public String getUrl() {
        return "http://api.host.example/feed/feedlist/";
    }

    @Override
    public AjaxParams getHttpParams() {
        // All three keys are overwritten on each call, so every request carries the current user
        // and cursor.
        params.put("userid", userId);
        params.put("next", nextCursor);
        params.put("count", AppConfig.pageSizeText);

        return params;
    }

}
