/*
 * Topic picker screen. It loads the topic list once with a GET request through the base list
 * activity and shows it in a TopicAdapter under a header row that cannot be selected. Tapping a
 * topic returns it under "data" with RESULT_OK and closes the screen. Pull-to-load and
 * pull-to-refresh are off, so the first load is the only one.
 */
package com.dormetro.microvideo.ui.upload;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.TopicAdapter;
import com.dormetro.microvideo.types.TopicList;
import com.dormetro.microvideo.ui.base.BaseListActivity;
import com.dormetro.microvideo.ui.base.BaseListAdapter;
import com.dormetro.microvideo.util.AppUtils;

public class ChoiceTopicActivity extends BaseListActivity implements OnItemClickListener {
    private BaseListAdapter<TopicList.Data> adapter;
	@Override
	protected void onLeftCLick() {
		// finish runs before the base handler.
		finish();
		super.onLeftCLick();
	}
    @Override
    public Class getClazz() {
        return TopicList.class;
    }

    @Override
    public BaseListAdapter<TopicList.Data> getListAdapter() {
        // Kept in a field because loadDataSuccess and onItemClick use it, so this must run before
        // they do.
        adapter = new TopicAdapter(this);
        return adapter;
    }

    @Override
    public String getMethod() {
        return "get";
    }

    @Override
    public String getUrl() {
        return "http://api.example/topic/topiclist/";
    }

    @Override
    public void initData() {
        super.initData();
        setTitle(R.string.title_4);
        setLoadingView();
        loadData();
    }
   
    @Override
    public void initListView() {
        super.initListView();
        getListView().setPullLoadEnable(false);
        getListView().setPullRefreshEnable(false);
        getListView().setOnItemClickListener(this);
        // The list's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout parent = (RelativeLayout) getListView().getParent();//为了设置背景色
        parent.setBackgroundColor(Color.WHITE);
        getListView().setPadding(0, 0, 0, 0);
        getListView().setBackgroundColor(Color.WHITE);
        TextView headerView = new TextView(this);
        headerView.setText("热门话题");
        headerView.setTextSize(18);
        headerView.setPadding(AppUtils.dip2px(this, 10), 0, 0, 0);
        headerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        headerView.setHeight(AppUtils.dip2px(this, 50));
        headerView.setBackgroundColor(getResources().getColor(R.color.color_default_light));
        // This header shifts the click positions of the topic rows. It is a label, so a tap on it
        // chooses nothing.
        getListView().addHeaderView(headerView, null, false);
    }
    
    @Override
    public void loadDataSuccess(Object result) {
    	super.loadDataSuccess(result);
    	// A null result adds nothing; the base handler still runs first.
    	if(result!=null){
    		TopicList list = (TopicList) result;
    		adapter.addItems(list.getData());
    	}
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The click position is offset by two. The header added above accounts for one, so list
		// position 2 maps to topic 0.
		TopicList.Data data = adapter.getItem(position-2);
		Intent intent = new Intent();
		// TopicList.Data must be Serializable or Parcelable for putExtra to accept it.
		intent.putExtra("data", data);
		setResult(RESULT_OK, intent);
		finish();
	}
}
