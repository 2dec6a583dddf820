/*
 * Shows the user's own topics as a feed list. The overrides supply the URL, request parameters and
 * result type (FeedList) for the list base class, and onLoadSuccess fills the FeedAdapter. The
 * next key from each response is sent back as "next". initRefreshParams resets it to null, so a
 * refresh starts again from the first page. Loading more pages starts disabled and is turned on
 * only after a full page arrives.
 */
package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.FeedAdapter;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.base.BaseListActivity;
import com.umeng.analytics.MobclickAgent;
import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class MyTopicsActivity extends BaseListActivity {

	/**
	 * One params object is reused by every request, and its values are reset in getRequestParams.
	 */
	private AjaxParams params = new AjaxParams();
	private String nextPageKey;
	/**
	 * 每次获取的数据个数
	 */
	private String pageSize = AppConfig.pageSizeText;
	private FeedAdapter adapter;

	@Override
	public Class getClazz() {
		return FeedList.class;
	}

	/**
	 * Sets "next" to the saved key (null after a refresh) and "count" to the page size on each
	 * call.
	 */
	@Override
	public AjaxParams getRequestParams() {
		params.put("next", nextPageKey);
		params.put("count", pageSize);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://server.example/topic/feedlistbyuserid/";
	}

	/**
	 * The adapter must exist before onRefresh, because onLoadSuccess writes rows into it.
	 */
	@Override
	public void initData() {
		adapter = new FeedAdapter(this, getListView(), false,
				true, true);
		getListView().setAdapter(adapter);
		setTitle(R.string.my_topics_title);
		setLoadingView();
		onRefresh();
	}

	@Override
	public void initListView() {
		super.initListView();
		// Loading more stays off until onLoadSuccess sees a full page.
		getListView().setPullLoadEnable(false);
	}

	@Override
	public void initRefreshParams() {
		nextPageKey = null;
	}

	@Override
	protected void onLeftCLick() {
		finish();
		super.onLeftCLick();
	}

	/**
	 * A full page turns loading more on. For example, 20 rows enable it, while 12 rows or an empty
	 * adapter disable it and show the end footer.
	 */
	@Override
	public void onLoadSuccess(Object data, boolean isRefresh) {
		FeedList list = (FeedList) data;
		getListView().setLastRefreshTime(System.currentTimeMillis());
		if (list != null && list.getData() != null && list.getData().getFeed() != null) {
			List<FeedList.Feed> rows = list.getData().getFeed();
			if (rows == null) {
				return;
			}
			if (isRefresh) {
				adapter.clearRows();
			}
			adapter.setData(rows);
			nextPageKey = list.getData().getNext();
			if (adapter != null && adapter.isEmpty() || rows.size() < 20) {
				getListView().setPullLoadEnable(false);
				getListView().setFooterText("没有更多的数据。", null);
			} else {
				getListView().setPullLoadEnable(true);
			}

		} else {
			// Missing data disables loading more. On a refresh, pull-to-refresh is also turned off
			// and an error footer is shown. Otherwise a "no more" footer is shown.
			getListView().setPullLoadEnable(false);
			if (isRefresh) {
				getListView().setPullRefreshEnable(false);
				getListView().setFooterText(getString(R.string.topics_load_failed),
						getResources().getColor(R.color.error_message), null);
			} else {
				getListView().setFooterText(getString(R.string.topics_no_more), null);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	 	MobclickAgent.onResume(this);
	}
}
