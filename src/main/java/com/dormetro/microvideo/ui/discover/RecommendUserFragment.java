/*
 * Shows one page of recommended users as cards, loaded with GET from a fixed URL. Each response
 * replaces every card. The follow state lives in followedIds and params, which UserItemListener
 * reads and changes. That listener sends follow requests with loadCallback.
 */
package com.dormetro.microvideo.ui.discover;

import android.view.View;

import com.dormetro.microvideo.adapter.UserActionListener;
import com.dormetro.microvideo.adapter.UserCardAdapter;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.ActiveUserList;
import com.dormetro.microvideo.ui.base.BaseListAdapter;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserFragment extends BaseListFragment {
    
    private UserCardAdapter userAdapter;
    /**
     * Shared with UserItemListener, which puts the "userid" of the tapped card into it before each
     * follow request.
     */
    AjaxParams params = new AjaxParams();
    /**
     * Ids followed or unfollowed through this page's buttons. It is only filled by
     * UserItemListener, not from the server response, and is emptied in onDestroy.
     */
    List<String> followedIds = new ArrayList<String>();
    private UserActionListener userListener = new UserItemListener(this);

    @Override
    public void handleFeedData(Object result, boolean refresh) {
        ActiveUserList list = (ActiveUserList) result;
        // A null result or a missing user list leaves the current cards unchanged.
        if (list != null && list.getData() != null && list.getData().getUser() != null) {
            ArrayList<ActiveUserList.User> users = list.getData().getUser();
            // The adapter is cleared before adding, so each response replaces the cards instead of
            // appending to them.
            userAdapter.clear();
            userAdapter.addItems(users);
        }
    }

    @Override
    public void initData() {
        super.initData();
        getLoadingView().setVisibility(View.GONE);

        setupPaging();
        // The list is a single page, so load-more is off after setupPaging.
        getListView().setPullLoadEnable(false);
        loadFirstPage();
    }
    
    @Override
    public BaseListAdapter<ActiveUserList.User> createAdapter() {
        userAdapter = new UserCardAdapter(getActivity(), userListener);
        return userAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        followedIds.clear();
    }

    /**
     * Passed by UserItemListener with each follow request. It only hides the loading view.
     */
    protected DataCallback loadCallback = new RecommendUserCallback(this);

    @Override
    public Class getModelClass() {
        return ActiveUserList.class;
    }

    @Override
    public String getUrl() {
        return "http://api.host.example/found/user_commend/";
    }

    @Override
    public String getHttpMethod() {
        return "get";
    }
}
