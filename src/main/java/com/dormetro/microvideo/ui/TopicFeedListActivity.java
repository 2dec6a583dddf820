/*
 * Shows a topic's video feed as two swipeable pages, newest and hot, under an optional topic
 * header image. onCreateView reads the topic from the intent and picks a layout with or without
 * the image. initData then sets up the tab buttons, sliding cursor, header and pager in that
 * order. Radio checks, cursor animation and carousel are all updated in onPageSelected, so tab
 * clicks only move the pager.
 */
package com.dormetro.microvideo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.adapter.HomeTabsAdapter;
import com.dormetro.microvideo.adapter.TabPagerAdapter;
import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;
import com.dormetro.microvideo.ui.discover.TopicFeedFragment;
import com.dormetro.microvideo.ui.view.CarouselContainer;
import com.dormetro.microvideo.util.HashTagUtils;
import com.umeng.analytics.MobclickAgent;

public class TopicFeedListActivity extends BaseLoadingActivity implements ViewPager.OnPageChangeListener {
    private RadioGroup tabGroup;
    RadioButton firstTab;
    private RadioButton secondTab;
    private ViewPager viewPager;
    private ImageView cursorImage;
    private AsyncImageView topicImage;
    private CarouselContainer carousel;
    private int lastPage; //当前页面
    int tabWidth; //滑块宽度
    int startOffset; //开始移动位置
    /**
     * Sort type per page index, index 0 newest and 1 hot. initViewPager passes these to the
     * fragments as the "type" argument.
     */
    private String[] tabTypes = {AppConfig.sortNewest, AppConfig.sortHot};
    /**
     * Loaded from the intent in onCreateView and dereferenced by the header and pager setup, so it
     * must be set before initData runs.
     */
    DiscoverTopicList.Topic topic;

    View.OnClickListener rightClickListener = new OpenCameraClickListener(this);

    /**
     * The image view is looked up only when the topic has an image, the same check that chose the
     * layout. The carousel is always looked up because the page callbacks and onDestroy use it.
     */
    private void initHeaderImage() {
        carousel = (CarouselContainer) findViewById(R.id.carousel);
        if (!TextUtils.isEmpty(topic.getImage())) {
            topicImage = (AsyncImageView) findViewById(R.id.topic_image);
            topicImage.setAsyncCacheImage(topic.getImage());
        }
    }

    /**
     * Both pages use TopicFeedFragment with the same topic and differ only in type. The order in
     * which tabs are added makes page 0 newest and page 1 hot, which onClick and onPageSelected
     * rely on.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.homeViewpager);
        TabPagerAdapter adapter = new HomeTabsAdapter(this);
        Bundle newestArgs = new Bundle();
        newestArgs.putString("type", tabTypes[0]);
        newestArgs.putSerializable("topic", topic);
        adapter.addTab(TopicFeedFragment.class, newestArgs);
        Bundle hotArgs = new Bundle();
        hotArgs.putString("type", tabTypes[1]);
        hotArgs.putSerializable("topic", topic);
        adapter.addTab(TopicFeedFragment.class, hotArgs);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initCursor() {
        cursorImage = (ImageView) findViewById(R.id.cursor);
        final RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) cursorImage.getLayoutParams();
        // startOffset is copied now, so a value written to the field after this call does not
        // reach the runnable, which runs 50 ms later.
        final int cursorParam = startOffset;
        Handler handler = new Handler();
        Runnable runnable = new LayoutWidthRunnable(this, ivParams, cursorParam);
        handler.postDelayed(runnable, 50);
    }

    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.tabs);
        firstTab = (RadioButton) findViewById(R.id.first_tab);
        firstTab.setOnClickListener(this);
        secondTab = (RadioButton) findViewById(R.id.second_tab);
        secondTab.setOnClickListener(this);
        Handler handler = new Handler();
        handler.postDelayed(new WidthMeasureRunnable(this), 50);
    }

    @Override
    public void initData() {
        // initViewPager runs last, so the tab buttons, cursor and carousel that onPageSelected
        // touches are already looked up when the page listener is registered.
        initTabs();
        initCursor();
        initHeaderImage();
        initViewPager();
    }

    @Override
    protected View onAddRightView() {
        ImageButton cameraButton = (ImageButton) getLayoutInflater().inflate(R.layout.title_bar_camera, null);
        cameraButton.setOnClickListener(rightClickListener);
        return cameraButton;
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base activity still sees every click. Tab clicks scroll
        // the pager smoothly, and the resulting onPageSelected updates the radio buttons and
        // cursor.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.first_tab:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.second_tab:
                viewPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            topic = (DiscoverTopicList.Topic) getIntent().getSerializableExtra("topic");
            // The title is the topic name passed through HashTagUtils.wrapHashTag.
            setTitle(HashTagUtils.wrapHashTag(topic.getTopic()));
        }
        // An empty image selects the plain list layout, otherwise the layout with the header
        // image; initHeaderImage repeats the same check.
        return TextUtils.isEmpty(topic.getImage()) ? View.inflate(this, R.layout.view_topic_list, null)
                : View.inflate(this, R.layout.view_topic_with_img_list, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        carousel.release();
        carousel = null;
    }

    @Override
    protected void onLeftCLick() {
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_SETTLING:
                // When a swipe settles, the carousel is placed at the pager's current item with
                // offset 0.
                carousel.setScrollPosition(0, viewPager.getCurrentItem());
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_IDLE:
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Both radio buttons are set explicitly, and any index other than 0 counts as the second
        // tab.
        if (index == 0) {
            secondTab.setChecked(false);
            firstTab.setChecked(true);
        } else {
            secondTab.setChecked(true);
            firstTab.setChecked(false);
        }
        carousel.setCurrentTab(index);

        // The cursor slides from the old page's slot to the new one: with tabWidth 360, going from
        // page 0 to 1 animates x from 0 to 360. lastPage may only change after this start point is
        // taken.
        Animation animation = new TranslateAnimation(tabWidth
                * lastPage, tabWidth * index, 0, 0);
        // 记录上一页面索引
        lastPage = index;
        // Fill-after keeps the cursor at its end position once the 300 ms animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorImage.startAnimation(animation);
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
