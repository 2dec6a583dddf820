/*
 * Shows a paged list of the feeds a given user has favorited, under a carousel header. onAttach
 * reads the "userid" argument, stores it in the request params and sets isSelf by comparing it
 * with the logged-in user's id. initData builds the adapter with a carousel header row, hooks the
 * carousel scroll listener and starts the first load. The base list class then uses getUrl,
 * getHttpParams and getModelClass, and hands each response to handleFeedData. Paging works on one
 * shared params object: onPullRefresh sets its "next" cursor to "0", and onPullLoadMore sets it to
 * the cursor from the last response.
 */
package com.dormetro.microvideo.ui.discover;

import android.app.Activity;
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
import com.dormetro.microvideo.ui.view.CarouselContainer;
import com.dormetro.microvideo.ui.view.CarouselScrollListener;
import com.dormetro.microvideo.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import net.tsz.afinal.http.AjaxParams;

public class FavoriteFeedFragment extends BaseListFragment {

    /**
     * True when the viewed user is the logged-in user. It picks which empty-list text is shown.
     */
    protected boolean isSelf;
    private FeedMultiTypeAdapter adapter;
    private XListView listView;
    private FeedItemPresenter listConfig;
    private CarouselContainer carousel;
    /**
     * Cursor returned with the last page. It stays null until the first response with data
     * arrives.
     */
    private String nextCursor;
    private String userId;
    /**
     * One object reused for every request. It holds count, next and userid, and callers overwrite
     * keys in place.
     */
    private AjaxParams params = new AjaxParams();

    /**
     * Params start with the page size and cursor "0". onPullRefresh restores "0" to request the
     * first page again.
     */
    public FavoriteFeedFragment() {
        super();
        params.put("count", AppConfig.pageSizeText);
        params.put("next", "0");
    }

    @Override
    public void initListView(View view) {
        super.initListView(view);
        listView = getListView();
        // Pull-to-refresh is turned off, so only load-more gestures reach this list.
        listView.setPullRefreshEnable(false);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void handleFeedData(Object result, boolean clearData) {
        hideLoading();
        try {
            FeedList feedList = (FeedList) result;

            // When the response has no feed list, showEmptyIfNeeded sets the footer and returns
            // true, and no rows change.
            if (!showEmptyIfNeeded(feedList, clearData)) {
                if (clearData) {
                    // The spacer row under the carousel is put back first, as in the other pages.
                    adapter.clearRows();
                    adapter.prependRow(new CarouselHeaderRow(activity));
                }
                // Kept for onPullLoadMore, which sends it with the next page request.
                nextCursor = feedList.getData().getNext();
                adapter.setData(feedList.getData().getFeed());
                // Load-more is switched on for each page that has data and switched off again
                // below for a short page. For example, a page of 12 feeds ends paging and shows
                // the no_more footer.
                listView.setPullLoadEnable(true);
                if (feedList.getData().getFeed().size() < 20) {
                    listView.setPullLoadEnable(false);
                    listView.setFooterText(getActivity().getString(R.string.no_more),null);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true for a null response, null data or a null feed list. For a first page
     * (clearData) the footer text depends on isSelf; for a later page it is the generic no_more
     * text. In every empty case load-more is turned off.
     */
    protected boolean showEmptyIfNeeded(FeedList data, boolean clearData) {
        if (data == null || data.getData() == null || data.getData().getFeed() == null) {
            listView.setPullLoadEnable(false);
            if (clearData) {
                if (isSelf) {
                    listView.setFooterText(getActivity().getString(R.string.no_more_self),null);
                } else {
                    listView.setFooterText(getActivity().getString(R.string.no_more_user),null);
                }
            } else {
                listView.setFooterText(getActivity().getString(R.string.no_more),null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        listConfig = new FeedItemPresenter(getActivity(), true, isSelf, false);
        // userId and the logged-in user's id are read here, so onAttach must have run and the
        // "userid" argument must be set.
        adapter = new FeedMultiTypeAdapter(getActivity(), listConfig, true, userId.equals(MicroVideoApplication.instance.getSettings().getUser().getId()), false);
        listView.setAdapter(adapter);
        // The header row is added before any feed, so it stays first in the adapter.
        CarouselHeaderRow header = new CarouselHeaderRow(activity);
        adapter.prependRow(header);
        // The list's own header view is removed. The carousel header row added just above takes
        // its place at the top.
        listView.removeHeaderView(listView.getmHeaderView());
        // Passes 1 as the carousel index, where MyHomeVideoFragment passes 0.
        listView.setOnScrollListener(new CarouselScrollListener(getActivity(), carousel, 1, listConfig));

        setupPaging();
        loadFirstPage();

    }

    @Override
    public void onPullRefresh() {
        // Only the cursor changes. The base class then sends the same params object from
        // getHttpParams.
        params.put("next", "0");
    }

    /**
     * Sends the cursor from the last response. onPullRefresh puts "0" back.
     */
    @Override
    public void onPullLoadMore() {
        params.put("next", nextCursor);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the base class's loading view once the activity exists.
        getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The arguments must carry "userid". A missing bundle or id would throw when equals is
        // called below.
        userId = getArguments().getString("userid");
        params.put("userid", userId);
        isSelf = userId.equals(MicroVideoApplication.instance.getSettings().getUser().getId());
        carousel = (CarouselContainer) activity.findViewById(R.id.carousel);
        MobclickAgent.onEvent(getActivity(), "个人主页_获取喜欢feed");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on resume. adapter is set by initData, so this expects initData to have
        // run first.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Class getModelClass() {
        return FeedList.class;
    }

    @Override
    public String getUrl() {
        return "http://api.host.example/feed/favorlist/";
    }

    @Override
    public AjaxParams getHttpParams() {
        // Returns the shared object itself, so the cursor changes from the pull callbacks are what
        // is sent.
        return params;
    }
}
