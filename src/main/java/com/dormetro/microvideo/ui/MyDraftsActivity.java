/*
 * Shows the locally saved upload drafts in a SwipeListView, with both pull-to-refresh and
 * load-more turned off. initListView wires the list and its DraftClickListener. initData then sets
 * the adapter, fetches the local data manager and session, and starts a DraftsLoadTask bound to
 * this activity.
 */
package com.dormetro.microvideo.ui;

import android.os.Bundle;
import android.view.View;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.adapter.UploadAdapter;
import com.dormetro.microvideo.http.LocalDataManager;
import com.dormetro.microvideo.ui.base.BaseListActivity;
import com.dormetro.microvideo.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 草稿箱
 */
public class MyDraftsActivity extends BaseListActivity {
    UploadAdapter draftAdapter;
    private SwipeListView draftList;
    LocalDataManager draftStore;
    UserPrefs session;

    private void loadDrafts() {
        // Called at the end of initData, after the adapter, draftStore and session are assigned.
        new DraftsLoadTask(this).execute();
    }

    @Override
    public void initData() {

        setTitle(R.string.my_drafts_title);

        draftAdapter = new UploadAdapter(this);
        // draftList is set in initListView, so that must have run before initData or this call
        // throws a NullPointerException.
        draftList.setAdapter(draftAdapter);

        // 读取本地数据
        draftStore = ((MicroVideoApplication) getApplication()).getLocalDataManager();
        session = ((MicroVideoApplication) getApplication()).getSettings();

        loadDrafts();
    }

    @Override
    public void initListView() {
        super.initListView();
        draftList = (SwipeListView) getListView();
        draftList.setPullLoadEnable(false);
        draftList.setPullRefreshEnable(false);
        // Lets the first row be swiped like the others.
        draftList.setFirstItemSwipeable(true);
        draftList.setOnItemClickListener(new DraftClickListener(this));
    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_my_upload_layout, null);
    }

    @Override
    protected void onLeftCLick() {
        finish();
        super.onLeftCLick();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
