/*
 * Paged list of a user's fans, where the user is the userid argument read in onAttach. The base
 * list fragment fetches the fans list URL with params; onPullRefresh and onPullLoadMore only set
 * userid and next for that fetch, and handleFeedData fills the FansAdapter from each reply. Follow
 * toggles from rows go through FansFocusListener, which fills focusParams and calls requestFocus,
 * whose reply only hides loading through FansDataCallback. isSelf, from comparing userid with the
 * signed-in user, picks the empty-list tip.
 */
package com.dormetro.microvideo.ui.discover;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.CarouselHeaderRow;
import com.dormetro.microvideo.adapter.FansAdapter;
import com.dormetro.microvideo.adapter.FocusListener;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.FocusOrFansUserResult;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.ui.view.CarouselContainer;
import com.dormetro.microvideo.ui.view.CarouselScrollListener;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BaseListFragment {

    private User userInfo;
    protected boolean isSelf;
    private XListView listView;
    private String userId;
    private String nextPage;

    private List<FocusOrFansUserResult.FocusOrFansUser> users;
    FansAdapter adapter;
    private CarouselContainer carousel;

    /**
     * Shared request parameters for every page fetch: count is the configured page size and next
     * starts at "0"; userid is only added on refresh.
     */
    private AjaxParams params = new AjaxParams();
    protected FocusListener focusListener;
    AjaxParams focusParams;
    protected DataCallback dataCallback;

    @Override
    public void initListView(View view) {
        super.initListView(view);

        listView = getListView();
        // Pull-down is off, so a full reload comes only from onRefresh, called by initData or
        // refreshList.
        listView.setPullRefreshEnable(false);

        listView.setVerticalScrollBarEnabled(false);
    }
    /**
     * Listener and callback are bound to this fragment before any view exists; the single
     * focusParams is reused by every follow request, each overwriting userid.
     */
    public FansListFragment() {
        params.put("count", AppConfig.pageSizeText);
        params.put("next", "0");

        focusListener = new FansFocusListener(this);

        focusParams = new AjaxParams();

        dataCallback = new FansDataCallback(this);
    }

    protected void requestFocus(FocusOrFansUserResult.FocusOrFansUser user) {
        showLoading();
        String url = "http://service.shortvideo.example/operate/focuson/";
        // The endpoint follows the row's current flag: a followed user gets focusoff, anyone else
        // focuson.
        if (user.isIsfocus()) {
            url = "http://service.shortvideo.example/operate/focusoff/";
        }

        RequestManager.getInstance(getActivity()).request("post", url,
                focusParams, dataCallback, BaseResult.class);
    }

    @Override
    public void handleFeedData(Object result, boolean cleanAll) {
        hideLoading();
        try {
            FocusOrFansUserResult lastResult = (FocusOrFansUserResult) result;
            // On a full reload the rows and users are emptied and the carousel header row put back
            // before the empty check, so an empty first page still shows the header.
            if (cleanAll) {
                adapter.clearRows();
                users.clear();

                // 适配头文件是否显示
                adapter.prependRow(new CarouselHeaderRow(getActivity()));
            }

            if (handleEmptyResult(lastResult, cleanAll)) {
                adapter.notifyDataSetChanged();
                return;
            }
            LogUtils.logInfo("myhome", result.toString());
            nextPage = lastResult.getData().getInfo().getNext();
            adapter.setData(lastResult.getData().getUser_list());

            users.addAll(lastResult.getData().getUser_list());
            listView.setPullLoadEnable(true);

            // A page with fewer than 20 rows is taken as the last: with 19 rows load-more goes off
            // and the no-more footer shows, with 20 paging stays on.
            if (lastResult.getData().getUser_list().size() < 20) {
                listView.setPullLoadEnable(false);
                listView.setFooterText(
                        getActivity().getString(R.string.no_more_data), null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true after turning off load-more and setting a footer when the reply, its data or
     * its user list is null: on a first page the own or other-user empty tip by isSelf, on later
     * pages the no-more text. A non-null empty list returns false.
     */
    protected boolean handleEmptyResult(FocusOrFansUserResult result,
                                        boolean cleanAll) {
        if (result == null || result.getData() == null
                || result.getData().getUser_list() == null) {
            listView.setPullLoadEnable(false);

            if (cleanAll) {
                if (isSelf) {
                    listView.setFooterText(getActivity().getString(
                            R.string.fans_empty_tip), null);
                } else {
                    listView.setFooterText(getActivity().getString(
                            R.string.other_fans_empty_tip), null);
                }
            } else {
                listView.setFooterText(
                        getActivity().getString(R.string.no_more_data), null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        getEmptyView().setVisibility(View.GONE);
        // The own-list flag for the adapter is computed again here with the same comparison as
        // isSelf in onAttach.
        adapter = new FansAdapter(getActivity(), focusListener, userId.equals(MicroVideoApplication.instance.getSettings().getUser().getId()));
        listView.setAdapter(adapter);

        // The list's own header view is removed; the carousel header row inside the adapter takes
        // the top slot instead.
        listView.removeHeaderView(listView.getmHeaderView());

        listView.setOnScrollListener(new CarouselScrollListener(getActivity(),
                carousel, 3, null));
        showLoading();
        onRefresh();
    }

    @Override
    public void onPullRefresh() {
        params.put("userid", userId);
        params.put("next", "0");
        LogUtils.logInfo("MyHomeFansFragment", params.toString());
    }

    @Override
    public void onPullLoadMore() {
        LogUtils.logInfo("MyHomeFansFragment", userId);
        // nextPage comes from the last reply's info, and is still null before any non-empty reply.
        params.put("next", nextPage);
    }

    @Override
    public void loadDataError(Throwable error) {
        hideLoading();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MobclickAgent.onEvent(getActivity(), "个人主页_获取用户的粉丝");

        Bundle bundle = getArguments();
        userInfo = getPrefs().getUser();
        // The arguments must carry userid, since it is compared with the signed-in user id right
        // away.
        userId = bundle.getString("userid");
        isSelf = userId.equals(MicroVideoApplication.instance.getSettings().getUser().getId());

        users = new ArrayList<FocusOrFansUserResult.FocusOrFansUser>();
        carousel = (CarouselContainer) activity.findViewById(R.id.carousel);
    }

    @Override
    public Class getModelClass() {
        return FocusOrFansUserResult.class;
    }

    @Override
    public String getUrl() {
        return "http://service.shortvideo.example/user/user_fans_list/";
    }

    @Override
    public AjaxParams getHttpParams() {
        return params;
    }

    /** Reloads the first page; pull-down is off in this list, so the list's startRefresh would not. */
    public void refreshList() {
        onRefresh();
    }
}
