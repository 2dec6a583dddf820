/*
 * Paged list of the users a given user follows, built like the fans list: the base list fragment
 * fetches the focus list URL with params, onPullRefresh and onPullLoadMore set userid and next for
 * each fetch, and handleFeedData fills a FansAdapter. Follow toggles from rows go through
 * FocusItemListener into requestFocus, and RefreshCallback gets the reply. userId comes from the
 * fragment arguments in onAttach, and isSelf picks between the own and other-user empty tips.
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
import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.ui.view.CarouselContainer;
import com.dormetro.microvideo.ui.view.CarouselScrollListener;
import com.dormetro.microvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class FocusListFragment extends BaseListFragment {

    private String userId;
    protected boolean isSelf;

    private AjaxParams params = new AjaxParams();

    protected FocusListener focusListener;
    AjaxParams focusParams;
    protected DataCallback dataCallback;
    private String nextPage;

    FansAdapter adapter;
    private CarouselContainer carousel;

    public FocusListFragment() {
        params.put("count", AppConfig.pageSizeText);
        params.put("next", "0");

        focusListener = new FocusItemListener(this);

        focusParams = new AjaxParams();

        // The single focusParams is shared by every follow request, so each toggle overwrites the
        // userid before its request.
        dataCallback = new RefreshCallback(this);
    }

    protected void requestFocus(FocusOrFansUser user) {
        showLoading();

        // The row's flag, read before the listener flips it, picks focusoff for a followed user
        // and focuson otherwise.
        String url = "http://service.shortvideo.example/operate/focuson/";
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
            // The empty check runs before any clearing, so an empty first reply keeps the old
            // rows; an exception thrown inside it is swallowed and processing continues.
            try {
                if (handleEmptyResult(lastResult, cleanAll)) {
                    return;
                }
            } catch (Exception exp) {
            }

            LogUtils.logInfo("myhome", result.toString());
            // Rows are cleared and the carousel header row re-added only after the empty check
            // passes, and no separate user list is kept.
            if (cleanAll) {
                adapter.clearRows();

                // 显示适配头文件
                adapter.prependRow(new CarouselHeaderRow(getActivity()));
            }

            nextPage = lastResult.getData().getInfo().getNext();
            adapter.setData(lastResult.getData().getUser_list());

            getListView().setPullLoadEnable(true);

            // Fewer than 20 rows marks the last page: with 15 rows load-more goes off and the
            // no_more_data1 footer shows, with exactly 20 it stays on.
            if (lastResult.getData().getUser_list().size() < 20) {
                getListView().setPullLoadEnable(false);
                getListView().setFooterText(
                        getActivity().getString(R.string.no_more_data1), null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true, after disabling load-more and setting the footer, when the reply, its data or
     * its user list is null. On a first page the footer is the own or other focus-empty tip by
     * isSelf, on later pages the no-more text.
     */
    protected boolean handleEmptyResult(FocusOrFansUserResult result,
                                        boolean cleanAll) {
        if (result == null || result.getData() == null
                || result.getData().getUser_list() == null) {
            getListView().setPullLoadEnable(false);

            if (cleanAll) {
                if (isSelf) {
                    getListView().setFooterText(getActivity().getString(
                            R.string.my_focus_empty_tip), null);
                } else {
                    getListView().setFooterText(getActivity().getString(
                            R.string.other_focus_empty_tip), null);
                }
            } else {
                getListView().setFooterText(
                        getActivity().getString(R.string.no_more_data1), null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void initData() {

        getEmptyView().setVisibility(View.GONE);

        adapter = new FansAdapter(getActivity(), focusListener,
                userId.equals(MicroVideoApplication.instance.getSettings().getUser().getId()));
        // Pull-down is off, so reloads come only from onRefresh calls such as the one at the end
        // of this method.
        getListView().setPullRefreshEnable(false);

        getListView().setVerticalScrollBarEnabled(false);

        getListView().setAdapter(adapter);

        // The list's own header view is removed; the carousel header row in the adapter takes the
        // top slot on full reloads.
        getListView().removeHeaderView(getListView().getmHeaderView());

        getListView().setOnScrollListener(
                new CarouselScrollListener(getActivity(), carousel,
                        2, null));

        showLoading();
        onRefresh();

    }

    @Override
    public void onPullRefresh() {
        params.put("userid", userId);
        params.put("next", "0");
        LogUtils.logInfo("MyHomeFocusFragment", params.toString());
    }

    @Override
    public void onPullLoadMore() {
        LogUtils.logInfo("MyHomeFocusFragment", userId);
        // nextPage holds the next value from the last non-empty reply and is null before one
        // arrives.
        params.put("next", nextPage);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MobclickAgent.onEvent(getActivity(), "个人主页_获取用户的关注");

        Bundle bundle = getArguments();
        // The arguments must carry userid, since it is compared with the signed-in user id on the
        // next line.
        userId = bundle.getString("userid");
        isSelf = userId.equals(MicroVideoApplication.instance.getSettings().getUser().getId());

        carousel = (CarouselContainer) activity.findViewById(R.id.carousel);
    }

    @Override
    public Class getModelClass() {
        return FocusOrFansUserResult.class;
    }

    @Override
    public String getUrl() {
        return "http://service.shortvideo.example/user/user_focus_list/";
    }

    @Override
    public AjaxParams getHttpParams() {
        return params;
    }
}
