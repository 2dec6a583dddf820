/*
 * A list screen base that attaches a subclass-supplied adapter to an XListView and turns its
 * pull-to-refresh and load-more gestures into one guarded load cycle. initView finds the list and
 * registers this activity as its listener, and initData sets the adapter on it. A gesture sets
 * isRefresh and calls loadData, which lets a hook prepare request parameters before delegating to
 * the parent loader. Both the success and the error callback stop the list's indicators and clear
 * the guard; success also hands the data and the refresh flag to onLoadSuccess.
 */
package com.dormetro.microvideo.ui.base;

import android.os.Bundle;
import android.view.View;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.widget.XListView;
import com.dormetro.microvideo.widget.XListViewListener;

public class BaseListActivity extends BaseOAuthWeiboActivity implements XListViewListener {

	private BaseListAdapter adapter;

	private XListView listview;

	/**
	 * True while the pending load came from pull-to-refresh, false for load more; it is reset
	 * after each finished request.
	 */
	private boolean isRefresh = false;

	/**
	 * Guards against overlapping requests; it is cleared only by loadDataSuccess or loadDataError.
	 */
	private boolean isRequesting = false;

	/**
	 * Returns null here, so no adapter is attached unless a subclass overrides this.
	 */
	public BaseListAdapter getListAdapter() {
		return null;
	}

	public XListView getListView() {
		return listview;
	}

	@Override
	public void initData() {
		// initData dereferences listview, so initListView (reached through initView) has to have
		// run before it.
		adapter = getListAdapter();
		if (adapter != null){
			listview.setAdapter(adapter);
		}
	}

	public void initListView() {
		listview = (XListView) this.findViewById(R.id.listview);
		listview.setXListViewListener(this);
	}

	public void initLoadMoreParams() {

	}

	public void initRefreshParams() {

	}

	@Override
	public void initView() {
		initListView();
	}

	@Override
	public void loadData() {
		// A refresh or load-more gesture that arrives while a request is still pending is dropped,
		// not queued.
		if (!isRequesting) {
			isRequesting = true;
			if (isRefresh) {
				initRefreshParams();
			} else {
				initLoadMoreParams();
			}
			super.loadData();
		}
	}

	@Override
	public void loadDataError(Throwable throwable) {
		super.loadDataError(throwable);
		listview.stopRefresh();
		listview.stopLoadMore();
		isRequesting = false;
		isRefresh = false;
	}

	@Override
	public void loadDataSuccess(Object data) {
		super.loadDataSuccess(data);
		listview.stopRefresh();
		listview.stopLoadMore();
		isRequesting = false;

		// The flag is passed before being reset, so the subclass can tell whether the data came
		// from a refresh or a load-more request.
		this.onLoadSuccess(data, isRefresh);
		isRefresh = false;
	}

	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.base_listview, null);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		this.loadData();
	}

	public void onLoadSuccess(Object data, boolean isRefresh) {

	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Stamps the list with the time the refresh started, before the request is made.
		this.getListView().setLastRefreshTime(System.currentTimeMillis());
		this.loadData();
	}
}
