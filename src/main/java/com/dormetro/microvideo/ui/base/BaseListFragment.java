package com.dormetro.microvideo.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.http.LocalDataManager;
import com.dormetro.microvideo.ui.ResultCallback;
import com.dormetro.microvideo.util.ViewAnimUtils;
import com.dormetro.microvideo.widget.XListView;
import com.dormetro.microvideo.widget.XListViewListener;

/**
 * A data fragment whose body holds an XListView (id listview). A pull-down (onRefresh) and a
 * load-more each run their param hook, onPullRefresh or onPullLoadMore, before the request; the
 * page comes back in handleFeedData with whether it was a refresh. One request runs at a time.
 */
public class BaseListFragment extends BaseDataFragment implements XListViewListener, ResultCallback {
    private XListView listView;

    private boolean isRefresh = false;

    private boolean isRequesting = false;

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_listview, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        initListView(getView());
    }

    public void initListView(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        listView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        BaseListAdapter adapter = createAdapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    public BaseListAdapter createAdapter() {
        return null;
    }

    public XListView getListView() {
        return listView;
    }

    public LocalDataManager getFeedDao() {
        return LocalDataManager.getInstance(activity);
    }

    /** Shows a short message over the top of the list, which fades out by itself. */
    public void showTip(String message) {
        ViewAnimUtils.showAnimatedText(getActivity(), (TextView) getView().findViewById(R.id.base_tip), message);
    }

    /** Brings the list back to its top before a refresh from the first page. */
    public void resetList() {
        listView.setSelection(0);
    }

    protected void doRefresh() {
        listView.startRefresh();
    }

    @Override
    public void setupPaging() {
        isRefresh = true;
    }

    /** Sets the params of a refresh from the first page. */
    public void onPullRefresh() {
    }

    /** Sets the params of the next page. */
    public void onPullLoadMore() {
    }

    /** A page arrived; isRefresh tells a first page (the rows start over) from a next one. */
    public void handleFeedData(Object data, boolean isRefresh) {
    }

    /** Tapping the shown tab again. */
    @Override
    public void onResult() {
    }

    @Override
    public void loadData() {
        // A refresh or load-more arriving mid-request is dropped.
        if (!isRequesting) {
            isRequesting = true;
            if (isRefresh) {
                onPullRefresh();
            } else {
                onPullLoadMore();
            }
            request(new ListLoadCallback(this));
        }
    }

    /** Ends the request whichever way it went, then hands the page to handleFeedData. */
    final void onRequestDone(Object data, Throwable error) {
        listView.stopRefresh();
        listView.stopLoadMore();
        isRequesting = false;
        boolean refresh = isRefresh;
        isRefresh = false;
        hideLoading();
        if (error != null) {
            loadDataError(error);
        } else {
            handleFeedData(data, refresh);
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        listView.setLastRefreshTime(System.currentTimeMillis());
        loadData();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        loadData();
    }
}
