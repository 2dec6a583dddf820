/*
 * Shows a grid of active users, fetched by GET from the user_active endpoint, with each reply
 * parsed as ActiveUserList by the base data fragment. onViewLoaded hides the empty view, shows
 * loading and starts the first load. loadDataSuccess and loadDataError both end loading and close
 * the pull-to-refresh header and footer. Pulling up the footer fetches again, while pulling down
 * the header only closes the header. initViews has to run before any result arrives, since both
 * callbacks use refreshView and adapter.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.UserListAdapter;
import com.dormetro.microvideo.types.ActiveUserList;
import com.dormetro.microvideo.ui.base.BaseDataFragment;
import com.dormetro.microvideo.widget.OnFooterRefreshListener;
import com.dormetro.microvideo.widget.OnHeaderRefreshListener;
import com.dormetro.microvideo.widget.PullToRefreshView;

public class ActiveRankFragment extends BaseDataFragment implements
		OnHeaderRefreshListener, OnFooterRefreshListener {

	private PullToRefreshView refreshView;
	private GridView gridView;
	private UserListAdapter adapter;

	@Override
	protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pull_refresh_grid, container, false);
	}

	@Override
	public String getHttpMethod() {
		return "get";
	}

	@Override
	public Class getModelClass() {
		return ActiveUserList.class;
	}

	@Override
	public String getUrl() {
		return "http://service.shortvideo.example/found/user_active/";
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down sends no request; it only ends the header animation, so the grid keeps its
		// current data.
		refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void initViews() {
		refreshView = (PullToRefreshView) getView().findViewById(
				R.id.pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setLastUpdated(System.currentTimeMillis());

		gridView = (GridView) getView().findViewById(R.id.pull_refresh_grid);
		adapter = new UserListAdapter(getActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new UserItemClickListener(this));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull calls loadData with the same URL and parameters, and a success clears the
		// adapter first, so the grid is replaced rather than extended.
		loadData();
	}

	@Override
	public void onViewLoaded() {
		super.onViewLoaded();

		getEmptyView().setVisibility(View.GONE);
		showLoading();
		loadData();
	}

	@Override
	public void loadDataSuccess(Object result) {
		hideLoading();
		refreshView.onFooterRefreshComplete();
		refreshView.onHeaderRefreshComplete();
		refreshView.setLastUpdated(System.currentTimeMillis());

		// A null result leaves the grid as it was and skips the base success handling, though
		// loading and both refresh indicators are already closed.
		if (result != null) {
			ActiveUserList userList = (ActiveUserList) result;
			adapter.clear();
			adapter.addItems(userList.getData().getUser());
			super.loadDataSuccess(result);
		}
	}

	@Override
	public void loadDataError(Throwable error) {
		hideLoading();
		refreshView.onFooterRefreshComplete();
		refreshView.onHeaderRefreshComplete();

		super.loadDataError(error);
	}
}
