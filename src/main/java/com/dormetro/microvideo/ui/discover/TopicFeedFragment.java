/*
 * Lists the feeds of one topic page by page, sorted by newest or by hot. initData reads the topic
 * and the "type" from the arguments and builds the adapter with a placeholder row first. It then
 * sets the carousel scroll listener and starts loading. getUrl picks the endpoint from type, and
 * getHttpParams writes the cursor and the topic id into params on each request. handleFeedData
 * stores the server's cursor and replaces the rows on a first page. initData and onActivityCreated
 * both call setupPaging and loadFirstPage.
 */
package com.dormetro.microvideo.ui.discover;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.FeedListAdapter;
import com.dormetro.microvideo.adapter.PlaceholderRow;
import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.view.CarouselContainer;
import com.dormetro.microvideo.ui.view.CarouselScrollListener;
import com.umeng.analytics.MobclickAgent;
import net.tsz.afinal.http.AjaxParams;

public class TopicFeedFragment extends BaseListFragment {

    private FeedListAdapter topicAdapter;
    private String topicId;
    private DiscoverTopicList.Topic topic;

    private AjaxParams params = new AjaxParams();
    private CarouselContainer carousel;

    private FeedItemPresenter listConfig;
    /**
     * "0" asks for the first page. onPullRefresh resets it, and each response replaces it.
     */
    private String nextCursor = "0";
    /**
     * The constructor sets sortNewest. initData replaces it with the "type" argument whenever
     * arguments exist.
     */
    private String type;
    private PlaceholderRow placeholder;

    public TopicFeedFragment() {
        super();
        params.put("count", AppConfig.pageSizeText);
        params.put("next", nextCursor);
        type = AppConfig.sortNewest;
    }

    /**
     * Gives 1 for hot and 0 otherwise. The result is passed to the carousel scroll listener.
     */
    private int getTypeIndex() {
        return type.equals(AppConfig.sortHot) ? 1 : 0;
    }

    @Override
    public void handleFeedData(Object result, boolean clearData) {
        FeedList feedList = (FeedList) result;
        // A response missing data or a feed list changes nothing, not even the footer.
        if (feedList == null || feedList.getData() == null || feedList.getData().getFeed() == null) return;
        if (feedList.getData() == null) {
            Toast.makeText(getActivity(), getString(R.string.toast_no_video_in_topic), Toast.LENGTH_SHORT).show();
            return;
        }
        if (clearData) {
            // On a first page the rows are cleared and the placeholder row is put back first.
            topicAdapter.clearRows();
            topicAdapter.prependRow(placeholder);
        }
        topicAdapter.setData(feedList.getData().getFeed());
        nextCursor = feedList.getData().getNext();
        // Load-more is turned on only once the adapter holds rows.
        if (topicAdapter != null && !topicAdapter.isEmpty()) {
            getListView().setPullLoadEnable(true);
        }
        try {
            // A page under 20 feeds ends paging. For example, 5 feeds turn off load-more and set
            // the footer text.
            if (feedList.getData().getFeed().size() < 20) {
                getListView().setPullLoadEnable(false);
                getListView().setFooterText(getString(R.string.toast_no_video_in_topic),null);
            }
        } catch (Exception e){
        }

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            topic = (DiscoverTopicList.Topic) bundle
                    .getSerializable("topic");
            if (topic  != null) {
                topicId = topic.getTopicid();
            }
            type = bundle.getString("type");
        }
        listConfig = new FeedItemPresenter(getActivity(), false, false, false);
        topicAdapter = new FeedListAdapter(getActivity(), listConfig, false, false, false);

        // Needs the "topic" argument, since getImage is called on it. A topic with an empty image
        // gets the placeholder built with true.
        if (TextUtils.isEmpty(topic.getImage())) {
            placeholder = new PlaceholderRow(getActivity(), true);
        } else {
            placeholder = new PlaceholderRow(getActivity(), false);
        }
        topicAdapter.prependRow(placeholder);
        getListView().setAdapter(topicAdapter);
        getListView().setPullRefreshEnable(false);
        getListView().setVerticalScrollBarEnabled(false);
        getListView().setOnScrollListener(new CarouselScrollListener(getActivity(), carousel, getTypeIndex(), listConfig));
        getListView().removeHeaderView(getListView().getmHeaderView());
        getLoadingView().setVisibility(View.GONE);
        setupPaging();
        loadFirstPage();
    }

    @Override
    public void onPullRefresh() {
        MobclickAgent.onEvent(getActivity(), "话题列表");
        
        nextCursor = "0";
    }

    /**
     * Empty, so a failed load leaves the list and the cursor as they were.
     */
    @Override
    public void loadDataError(Throwable cause) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoadingView().setVisibility(View.GONE);
        setupPaging();
        loadFirstPage();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The carousel comes from the host activity under R.id.carousel. initData passes it
        // to the scroll listener.
        carousel = (CarouselContainer) activity.findViewById(R.id.carousel);
    }

    @Override
    public Class getModelClass() {
        return FeedList.class;
    }

    @Override
    public String getUrl() {
        // The sort type picks the endpoint: hot goes to the hot list, and any other value goes to
        // the plain list.
        return type.equals(AppConfig.sortHot) ?
                "http://api.host.example/topic/hotfeedlist/" :
                "http://api.host.example/topic/feedlist/";
    }

    @Override
    public AjaxParams getHttpParams() {
        // next and topicid are rewritten each call, while count stays as set in the constructor.
        params.put("next", nextCursor);
        params.put("topicid", topicId);
        return params;
    }
}
