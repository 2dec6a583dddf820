/*
 * Hosts the app's five bottom tabs through a TabHost and FragmentTabHelper, with custom buttons
 * inside the main_radio layout driving the tab switches. onCreate adds the tabs first and then
 * wires the buttons. It then reads a polling interval from MobclickAgent config params, registers
 * a receiver for three feed broadcast actions and loads notifications through NotifyLoader. A
 * Timer runs MainTimerTask from onResume and is cancelled in onPause, so each resume builds a
 * fresh Timer. Tapping the tab that is already selected does not switch; it calls onResult on the
 * current fragment when that fragment implements ResultCallback.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.dormetro.microcamera.CameraActivity;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.ui.discover.DiscoverFragment;
import com.dormetro.microvideo.ui.discover.DynamicFragment;
import com.dormetro.microvideo.ui.discover.MineFragment;
import com.dormetro.microvideo.ui.discover.HomeFragment;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.util.NotifyLoader;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

import java.util.Timer;
import java.util.TimerTask;

/**
 * MainActivity: 主Activity 管理5个Tab
 * <ol>
 * <li>通过FragmentTabHelper分别加载Fragment ：FragmentTabHelper可以取得当前显示的Fragment</li>
 * <li>通过MainReceiver管理通知</li>
 * <li>通过Timer定时轮询</li>
 * <li>启动拍摄界面</li>
 * </ol>
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public static int tabIndex = 0;

    private TabHost tabHost;

    /**
     * Created in setupTabs; onClick asks it for the current fragment, so it must exist before the
     * first button click.
     */
    private FragmentTabHelper fragmentTabs;

    // 自定义底部5个Tabbtn
    private LinearLayout tabBar;
    /**
     * Index i must match the i-th tab added in setupTabs, because onClick passes the button index
     * straight to setCurrentTab.
     */
    private Button[] tabButtons;

    ImageView rightIcon;
    ImageView leftIcon;

    // 上次退出时间
    private long lastBackPressTime;

    // 消息处理器
    Handler uiHandler = new MainHandler(this);

    // 轮询器和轮询任务
    private Timer pollTimer;
    private TimerTask pollTask;

    // 通知接收者 和通知所关注的Filter
    private MainReceiver feedReceiver;
    private IntentFilter receiverFilter = new IntentFilter();

    private ShareFactory shareHelper;

    // 默认轮询时间（秒）
    private int pollIntervalSeconds = 60;

    // 会话数据
    private UserPrefs session;
    // HTTP请求参数
    AjaxParams notifyParams = new AjaxParams();

    private int tabCount = 5;
    /**
     * Starts at 0, so the performClick on button 0 during initTabButtons takes the same-tab branch
     * of onClick rather than calling setCurrentTab.
     */
    private int selectedTab = 0;
    public int pendingTab = 0;

    private void bindIconViews() {
        leftIcon = (ImageView) findViewById(R.id.tip_new_feed);
        rightIcon = (ImageView) findViewById(R.id.tv_dynamic_refresh);

    }

    /**
     * 注册接收者，关注动态和新内容的通知
     */
    private void registerFeedReceiver() {
        LogUtils.logInfo("MainActivity", "registerReceiver");
        feedReceiver = new MainReceiver(this);
        // A new filter replaces the field's initial instance, so calling this again does not pile
        // up duplicate actions on one filter.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.dormetro.microvideo.feed.feature.action");
        receiverFilter.addAction("com.dormetro.microvideo.feed.new.action");
        receiverFilter.addAction("com.dormetro.microvideo.dynimac.action");
        // Registered once in onCreate and unregistered in onDestroy, so the receiver lives as long
        // as this activity instance.
        registerReceiver(feedReceiver, receiverFilter);
    }

    /**
     * 处理返回键
     */
    private void handleBackPress() {
        // Two-press exit. lastBackPressTime starts at 0, so the first press always shows the hint.
        // For example, a press at 10000 ms followed by one at 11500 ms differs by 1500, which is
        // not over 2000, so the activity finishes and the process exits. A second press at 12500
        // ms differs by 2500, so it shows the hint again and resets the timestamp.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast.makeText(this, R.string.back_to_exit_hint, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * 初始定时器
     */
    private void startPolling() {
        // 初始计时器和计时器任务
        pollTimer = new Timer();
        // The task gets this activity, which is what the periodic poll works on.
        pollTask = new MainTimerTask(this);
        // 启动计时器
        pollTimer.schedule(pollTask, 0, pollIntervalSeconds * 1000);
    }

    /**
     * 初始TabButton
     */
    protected void initTabButtons() {
        tabBar = (LinearLayout) findViewById(R.id.main_radio);
        // Fails fast when the layout lacks the main_radio container, since every button is looked
        // up inside it.
        if (tabBar == null)
            throw new IllegalArgumentException("Your TabHost must have a RadioGroup whose id attribute is "
                    + "'main_radio'");

        // 按tag获取视图
        tabButtons = new Button[tabCount];
        String tempTag = "";
        for (int i = 0; i < tabCount; i++) {
            tempTag = "radio_button_" + i;
            // Tags run from radio_button_0 to radio_button_4. A missing tag leaves null here, and
            // the next line then throws a NullPointerException.
            tabButtons[i] = (Button) tabBar.findViewWithTag(tempTag);
            tabButtons[i].setOnClickListener(this);
        }

        // 设置第一个为起始按钮
        tabButtons[0].performClick();
    }

    /**
     * 取得Tab按钮
     */
    public Button[] getTabButtons() {
        return tabButtons;
    }

    /**
     * 装入5个Fragment，分别处理各自的页面逻辑
     */
    protected void setupTabs() {
        // The tags come from string resources. onClick compares the current tag with
        // main_tab_four, and onSaveInstanceState stores it.
        fragmentTabs = new FragmentTabHelper(this, tabHost, R.id.realtabcontent);

        // 第1个Tab
        fragmentTabs.addTab(tabHost.newTabSpec(getString(R.string.main_tab_one)).setIndicator("One"),
                HomeFragment.class, null);

        // 第2个Tab
        fragmentTabs.addTab(tabHost.newTabSpec(getString(R.string.main_tab_two)).setIndicator("Two"),
                DynamicFragment.class, null);
        // 第3个Tab
        fragmentTabs.addTab(tabHost.newTabSpec(getString(R.string.main_tab_three)).setIndicator("Three"),
                DiscoverFragment.class, null);

        // 第4个Tab
        fragmentTabs.addTab(tabHost.newTabSpec(getString(R.string.main_tab_four)).setIndicator("Four"),
                DiscoverFragment.class, null);

        // 第5个Tab
        fragmentTabs.addTab(tabHost.newTabSpec(getString(R.string.main_tab_five)).setIndicator("Five"),
                MineFragment.class, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share helper created in onCreate, so that helper must
        // be initialised before any result can arrive.
        shareHelper.handleBindActivityResult(requestCode, resultCode, data, null);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * 底部Tab处理
     */
    @Override
    public void onClick(View v) {
        // Clears the selected state on every button and then selects only the tapped one. A
        // repeated tap notifies the current fragment; a new index switches the TabHost.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setSelected(false);
            if (v == tabButtons[i]) {
                v.setSelected(true);
                if (selectedTab == i) {
                    // 相同的按钮，再按一次
                    Fragment currentFragment = fragmentTabs.getCurrentFragment();
                    if (currentFragment instanceof ResultCallback) {
                        ((ResultCallback) currentFragment).onResult();
                    }
                } else {
                    // 切换到新的Tab
                    selectedTab = i;
                    tabHost.setCurrentTab(selectedTab);
                }
                // After any tap that lands on the fourth tab while AppConfig.openRecommendRank is
                // set, this checks the recommend-rank item in that DiscoverFragment's tab group.
                // It then clears the flag, so the jump happens once per request. The cast holds
                // because setupTabs puts a DiscoverFragment in the fourth tab.
                if (tabHost.getCurrentTabTag().equals(getString(R.string.main_tab_four)) && AppConfig.openRecommendRank) {

                    ((DiscoverFragment) fragmentTabs.getCurrentFragment()).getTabGroup().check(R.id.tab_recommend_rank);

                    AppConfig.openRecommendRank = false;
                }
                LogUtils.logInfo("MainActivity", tabHost.getCurrentTabTag() + "111111111111");
                // 友盟统计点击tab事件
                MobclickAgent.onEvent(this, "\u5e95\u90e8Tabbar\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6",
                        tabHost.getCurrentTabTag());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this instance in a static field of the application class, where other classes can
        // reach it.
        MicroVideoApplication.mainActivity = this;
        shareHelper = ShareFactory.getInstance().init(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main_kk);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        setupTabs();
        // Must follow setupTabs, because the performClick in initTabButtons runs onClick, which
        // needs tabHost and fragmentTabs.
        initTabButtons();
        // 取得间隔更新时间
        String sec = MobclickAgent.getConfigParams(this, "\u8f6e\u8be2\u66f4\u65b0\u95f4\u9694\u65f6\u95f4");

        // A missing or empty config value keeps the 60-second default. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(sec)) {
            pollIntervalSeconds = Integer.parseInt(sec);
        }
        session = ((MicroVideoApplication) getApplication()).getSettings();
        tabButtons[0].setSelected(true);
        bindIconViews();
        registerFeedReceiver();
        // Uses the session fetched just above together with the shared notifyParams.
        NotifyLoader.loadNotify(this, session, notifyParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerFeedReceiver.
        unregisterReceiver(feedReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // A cancelled Timer cannot be scheduled again, which is why startPolling creates a new
        // Timer and task on every onResume.
        pollTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtils.logInfo("MainActivity", "resume");
        startPolling();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current tab tag under the key "tab".
        outState.putString("tab", tabHost.getCurrentTabTag());
    }

    /**
     * 启动拍摄界面
     */
    public void openCameraActivity(View v) {
        // 友盟统计点击tab事件
        MobclickAgent.onEvent(this, "\u5e95\u90e8Tabbar\u6309\u94ae\u70b9\u51fb\u4e8b\u4ef6",
                getString(R.string.main_tab_three));

        // Explicit intent to the camera screen. It follows the same analytics event that tab
        // clicks send, labelled with the third tab's name.
        Intent i = new Intent();
        i.setClass(MainActivity.this, CameraActivity.class);
        startActivity(i);
    }

}
