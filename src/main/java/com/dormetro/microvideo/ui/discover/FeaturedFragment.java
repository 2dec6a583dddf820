/*
 * Featured feed list with an optional topic banner in its header. Paging works as on the timeline
 * screen: rows cached under key "0" show first, onPullRefresh and onPullLoadMore rewrite the
 * shared params, and handleFeedData saves the prev and next markers and re-caches refreshed pages
 * in the background. While the header is not closed, initData requests home topics, and
 * TopicLoadCallback passes them to showBanner, which builds the pager, dots and listeners.
 * Auto-scroll runs on its own thread, which sends page indexes to BannerHandler; autoScroll pauses
 * it, and that thread and the dot clicks share currentPage.
 */
package com.dormetro.microvideo.ui.discover;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.FeedAdapter;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.HomeTopicResult;
import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Featured timeline fragment
 */
public class FeaturedFragment extends BaseListFragment {
    private FeedAdapter adapter;

    String tag = "FeedFeaturedFragment";
    /**
     * Set in onAttach and used to build views, inflate the header and start activities; null
     * before the first attach.
     */
    Activity activity;
    /**
     * Stays null until showBanner sees two or more topics; the page listener, the dot clicks and
     * advanceBannerPage index into it.
     */
    ImageView[] dots = null;
    ViewPager banner = null;
    /**
     * Atomic because the scroll thread advances it while dot clicks set it on the UI thread.
     */
    AtomicInteger currentPage = new AtomicInteger(0);
    /**
     * Written by the touch listener, onPause and onResume; the scroll thread reads it on every
     * pass and waits while it is false.
     */
    boolean autoScroll = true;
    /**
     * Header holding the banner, the dot row and the close button; it is added to the list only
     * while the header is not closed.
     */
    View headerView;

    private ImageView closeImage;
    private AjaxParams params = new AjaxParams();

    public FeaturedFragment() {
        super();
        params.put("next", "0");
        params.put("count", AppConfig.pageSizeText);
    }

    /**
     * Thread started by the latest showBanner; onDestroy releases AppConfig.bannerScrollThread
     * only if it still points to this thread.
     */
    private Thread scrollThread = null;

    private Runnable scrollTask = new BannerScrollTask(this);
    /**
     * Created with the fragment, so it binds to that thread's looper; the scroll thread sends page
     * indexes to it.
     */
    final Handler bannerScrollHandler = new BannerHandler(this);

    /**
     * Builds one image page per topic. Dots, the listeners and the scroll thread are set up only
     * when there are at least two topics.
     */
    void showBanner(List<DiscoverTopicList.Topic> topics) {
        LogUtils.logDebug(tag, "getview = " + this.getView());
        // The pager comes from headerView, so initListView must have run before topics arrive.
        this.banner = (ViewPager) headerView.findViewById(R.id.banner);
        if (topics != null && topics.size() > 0) {
            List<View> views = new ArrayList<View>();
            for (DiscoverTopicList.Topic topic : topics) {
                // One image view per topic, in topic order, so page i shows topic i.
                AsyncImageView asyncImageView = new AsyncImageView(activity);
                asyncImageView.setAsyncCacheImage(topic.getImage());
                asyncImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                views.add(asyncImageView);
            }
            LinearLayout dotGroup = (LinearLayout) headerView.findViewById(R.id.viewGroup);
            this.banner.setAdapter(new BannerPagerAdapter(this, views, topics));
            // A single topic gets a static page with no dots, listeners or scroll thread.
            if (topics.size() > 1) {
                this.dots = new ImageView[views.size()];
                for (int i = 0; i < views.size(); i++) {
                    dots[i] = new ImageView(activity);
                    // Each dot is 15 by 15 pixels with a 5-pixel left gap; the first starts with
                    // the selected drawable.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
                    layoutParams.setMargins(5, 0, 0, 0);
                    dots[i].setLayoutParams(layoutParams);
                    dots[i].setOnClickListener(new DotClickListener(this, i));
                    if (i == 0) {
                        dots[i].setBackgroundResource(R.drawable.round);
                    } else {
                        dots[i].setBackgroundResource(R.drawable.round_gray);
                    }
                    // If the header has no viewGroup, the row is looked up in the activity layout
                    // instead.
                    if (dotGroup == null) {
                        dotGroup = (LinearLayout) activity.findViewById(R.id.viewGroup);
                    }
                    dotGroup.addView(dots[i]);
                }
                this.banner.setOnPageChangeListener(new BannerPageListener(this));
                this.banner.setOnClickListener(new BannerClickListener(this));
                this.banner.setOnTouchListener(new BannerTouchListener(this));
                // AppConfig.bannerScrollThread is process-wide: the newest banner's scroll thread
                // takes it over, and the thread it replaces ends; onDestroy ends this one.
                scrollThread = new Thread(scrollTask);
                AppConfig.bannerScrollThread.set(scrollThread);
                scrollThread.start();
            }
        }
    }

    /**
     * 置顶话题类型
     */
    private void loadTopics() {
        RequestManager.getInstance(activity).request(
                "post",
                "http://api.feeds.example/topic/home_topic/",
                null,
                new TopicLoadCallback(this),
                HomeTopicResult.class
        );
    }

    /**
     * Called on the scroll thread after each send: it steps currentPage and wraps after the last
     * dot, so with 3 dots it goes 1, 2, 0. It then sleeps 3 seconds, which sets the auto-scroll
     * interval; an interrupt only cuts that sleep short.
     */
    final void advanceBannerPage() {
        this.currentPage.incrementAndGet();
        if (this.currentPage.get() > this.dots.length - 1) {
            this.currentPage.set(0);
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

    private void clearFeaturedTip() {
        // A refresh starts only when new featured items are pending, but the tip view is hidden on
        // every call.
        if (AppConfig.newFeaturedCount > 0) {
            this.getListView().startRefresh();
            AppConfig.newFeaturedCount = 0;
        }
        getActivity().findViewById(R.id.tip_new_feed).setVisibility(View.GONE);
    }

    @Override
    public void onResult() {
        LogUtils.logInfo(tag, "onClickRefersh");
        this.clearFeaturedTip();
    }

    @Override
    public void initListView(View view) {
        super.initListView(view);
        LogUtils.logInfo(tag, "initListView");
        // Inflated through the attached activity, so onAttach must already have set it.
        this.headerView = activity.getLayoutInflater().inflate(R.layout.feed_header, null);
        this.closeImage = (ImageView) this.headerView.findViewById(R.id.close);
        this.closeImage.setOnClickListener(new HeaderCloseListener(this));
        // topicHeaderClosed is application-wide, so a header closed once stays out of every later
        // list.
        if (!MicroVideoApplication.topicHeaderClosed) {
            this.getListView().addHeaderView(headerView);
        }
    }

    @Override
    public void handleFeedData(Object loadedData, boolean isPullDownRefresh) {
        LogUtils.logInfo(tag, "00000000");
        try {
            FeedList feedGroup = (FeedList) loadedData;
            if (feedGroup == null || feedGroup.getData() == null || feedGroup.getData().getFeed() == null) {//服务器出错或其他错误
                // Both cases turn load-more off; a failed load-more also shows the end footer,
                // while a failed pull-down keeps the current rows and cache.
                getListView().setPullLoadEnable(false);
                if (!isPullDownRefresh) {
                    getListView().setFooterText(getActivity().getString(R.string.is_the_last_one), null);
                }
                return;
            }
            if (isPullDownRefresh) {
                // prev is saved for the next pull-down; the refresh time goes to prefs and to the
                // list header.
                getPrefs().notifyPrevF.set(feedGroup.getData().getPrev());
                getPrefs().featuredLastRefreshTime.set(System.currentTimeMillis());
                getListView().setLastRefreshTime(getPrefs().featuredLastRefreshTime.get());

                // Rows are cleared so the new page replaces them, and the page then replaces the
                // key "0" cache off the calling thread.
                adapter.clearRows();
                AppConfig.singleThreadExecutor.execute(new FeaturedFeedSaveThread(this, feedGroup));
                // A news value of "0" shows the up-to-date tip; otherwise a count such as "3" is
                // placed between the two string pieces.
                if (feedGroup.getData().getNews().equals("0")) {
                    showTip(getActivity().getString(R.string.the_latest_app_updates));
                } else {
                    showTip(getActivity().getString(R.string.there_are_dynamic) + feedGroup.getData().getNews()
                            + getActivity().getString(R.string.dynamic_count_suffix));
                }
            }
            getPrefs().featuredNext.set(feedGroup.getData().getNext());
            adapter.setData(feedGroup.getData().getFeed());
            getListView().setPullLoadEnable(true);
            // A page under 20 rows, say 12, is treated as the last: load-more goes off and the end
            // footer shows.
            if (feedGroup.getData().getFeed().size() < 20) {
                getListView().setPullLoadEnable(false);
                getListView().setFooterText(getActivity().getString(R.string.is_the_last_one), null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        // A new adapter is built on every initData call.
        adapter = new FeedAdapter(this.activity, this.getListView(), false, false, false);
        this.getListView().setAdapter(adapter);
        LogUtils.logInfo(tag, "initData");
        long lastRefreshTime = getPrefs().featuredLastRefreshTime.get();
        // A stored time of 0 means never refreshed, so the header shows the current time instead.
        if (lastRefreshTime == 0) {
            getListView().setLastRefreshTime(System.currentTimeMillis());
        } else {
            getListView().setLastRefreshTime(lastRefreshTime);
        }
        List<FeedList.Feed> feedList = getFeedDao().loadFeeds("0");

        if (feedList != null && feedList.size() > 0) {
            adapter.setData(feedList);
            getListView().setPullLoadEnable(true);
            // featuredNeedsRefresh is a one-shot application flag, cleared once the refresh has
            // been started.
            if (MicroVideoApplication.featuredNeedsRefresh) {
                resetList();
                getListView().startRefresh();
                MicroVideoApplication.featuredNeedsRefresh = false;
            }
        } else {
            // With no cached rows, loading from the first page starts at once.
            resetList();
            this.onRefresh();
        }
        // A pending newFeaturedCount forces a reload, logs an analytics event, then hides the tip and
        // resets the count.
        if (AppConfig.newFeaturedCount > 0) {
            resetList();
            MobclickAgent.onEvent(getActivity(), "主页_精选feed列表");
            this.onRefresh();
            getActivity().findViewById(R.id.tip_new_feed).setVisibility(View.GONE);
            AppConfig.newFeaturedCount = 0;
        }
        // Topics are requested only while the header is shown; a closed header never loads them.
        if (!MicroVideoApplication.topicHeaderClosed) {
            this.loadTopics();
        }
    }

    @Override
    public void onPullRefresh() {
        // Pull-down restarts at next=0 with the saved prev marker; prev stays in params for later
        // load-more requests as well.
        params.put("next", "0");
        params.put("prev", getPrefs().notifyPrevF.get());
    }

    @Override
    public void onPullLoadMore() {
        // Load-more sends the next marker saved from the last good page.
        params.put("next", getPrefs().featuredNext.get());
    }

    @Override
    public void loadDataError(Throwable error) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logInfo(tag, "onActivityCreated");
        getLoadingView().setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null activity leaves the earlier reference in place.
        if (activity != null) {
            this.activity = activity;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only stops the sends; the scroll thread keeps looping and sleeps 200 ms per pass
        // until autoScroll is true again.
        this.autoScroll = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A banner shown again, when this fragment is added again, starts a new thread.
        AppConfig.bannerScrollThread.compareAndSet(scrollThread, null);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        this.clearFeaturedTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // Auto-scroll resumes only while the header is still shown.
        if (!MicroVideoApplication.topicHeaderClosed) {
            this.autoScroll = true;
        }
    }

    @Override
    public Class getModelClass() {
        return FeedList.class;
    }

    @Override
    public String getUrl() {
        return "http://api.feeds.example/feed/featured/";
    }

    @Override
    public AjaxParams getHttpParams() {
        return params;
    }

    public void refreshList() {
        this.getListView().startRefresh();
    }
}
