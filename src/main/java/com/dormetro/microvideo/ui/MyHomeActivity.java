/*
 * Profile screen for the user whose id arrives as the "userid" extra, with a header and four pages
 * (videos, favorites, focus, fans) in a ViewPager. onCreateView reads the extras, initView binds
 * the views and builds the pager, and initData puts the id into both request parameter sets before
 * posting the profile request. bindUserHeader fills the header from the userData and userInfo
 * fields. The follow button toggles between the follow and unfollow endpoints based on userData,
 * and returning from MyProfileActivity with request code 17 reloads the profile.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.adapter.FragmentListAdapter;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.types.UserInfoResult;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;
import com.dormetro.microvideo.ui.discover.FavoriteFeedFragment;
import com.dormetro.microvideo.ui.discover.FocusListFragment;
import com.dormetro.microvideo.ui.discover.MyHomeVideoFragment;
import com.dormetro.microvideo.ui.discover.FansListFragment;
import com.dormetro.microvideo.ui.view.CarouselContainer;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;

/**
 * 个人主页，显示有视频、收藏等4个选项卡
 */
public class MyHomeActivity extends BaseLoadingActivity {

    // HTTP请求参数
    private AjaxParams requestParams = new AjaxParams();
    // 关注接口参数
    private AjaxParams followParams = new AjaxParams();
    // userId
    private String userId;
    // 用户对象
    private User currentUser;
    // 用户数据
    UserInfoResult.Data userData;
    // 用户信息
    UserInfoResult.Info userInfo;

    // 可复用的回调对象
    private DataCallback userInfoCallback = new HomeUserInfoCallback(this);
    /**
     * Both callbacks are created once and reused, so every profile reload and follow request
     * reports to the same objects.
     */
    private DataCallback followCallback = new FollowCallback(this);

    // 用户信息
    private RelativeLayout headerLayout;
    private AsyncImageView headImage;
    private TextView usernameView;
    private TextView summaryView;
    ImageView followButton;
    private LinearLayout videoTab;
    private LinearLayout favorTab;
    private LinearLayout focusTab;
    private LinearLayout fansTab;
    // 4个Tab的标签
    private TextView videoLabel;
    private TextView favorLabel;
    private TextView focusLabel;
    private TextView fansLabel;
    // 视频、收藏、关注、粉丝的数量
    private TextView videoCountView;
    private TextView favorCountView;
    private TextView focusCountView;
    TextView fansCountView;
    CarouselContainer carousel;
    // Pager
    ViewPager pager;
    private ArrayList<Fragment> pages;
    // 标签上的数据项宽度
    private int itemWidth;
    // 数量颜色
    private int countTextColor;
    // 标签常态颜色
    private int normalLabelColor;
    // 高亮颜色
    private int highlightColor;

    // 默认显示的页面索引
    int initialTab = 0;

    FansListFragment fansFragment;


    public boolean dataLoaded = false;

    public MyHomeActivity() {
        // prevtime is fixed at "0" for the life of the activity; userid is added later in
        // initData.
        requestParams.put("prevtime", "0");
    }

    private void bindViews() {

        countTextColor = this.getResources().getColor(R.color.home_count);
        normalLabelColor = this.getResources().getColor(R.color.home_selected);
        highlightColor = this.getResources().getColor(R.color.home_label);

        carousel = (CarouselContainer) this.findViewById(R.id.carousel);

        headerLayout = (RelativeLayout) this.findViewById(R.id.home_header);
        headImage = (AsyncImageView) this.findViewById(R.id.home_headimage);
        usernameView = (TextView) this.findViewById(R.id.home_username);
        summaryView = (TextView) this.findViewById(R.id.home_summary);
        followButton = (ImageView) this.findViewById(R.id.home_follow);
        videoTab = (LinearLayout) this.findViewById(R.id.tab_home_video);
        favorTab = (LinearLayout) this.findViewById(R.id.tab_home_favorite);
        focusTab = (LinearLayout) this.findViewById(R.id.tab_home_focus);
        fansTab = (LinearLayout) this.findViewById(R.id.tab_home_fans);
        videoLabel = (TextView) this.findViewById(R.id.label_home_video);
        favorLabel = (TextView) this.findViewById(R.id.label_home_favorite);
        focusLabel = (TextView) this.findViewById(R.id.label_home_focus);
        fansLabel = (TextView) this.findViewById(R.id.label_home_fans);
        videoCountView = (TextView) this.findViewById(R.id.countview_home_video);
        favorCountView = (TextView) this.findViewById(R.id.countview_home_favorite);
        focusCountView = (TextView) this.findViewById(R.id.countview_home_focus);
        fansCountView = (TextView) this.findViewById(R.id.countview_home_fans);

        // Called last because it attaches listeners to views found just above; an earlier call
        // would hit null fields.
        bindClickListeners();
    }

    /**
     * Highlight the selected tab.
     */
    final void highlightTab(int tabIndex) {
        // Every label is first reset to normalLabelColor and every count to countTextColor. Then
        // only the pair at tabIndex gets highlightColor. An index outside 0 to 3 leaves nothing
        // highlighted.
        videoLabel.setTextColor(normalLabelColor);
        videoCountView.setTextColor(countTextColor);
        favorLabel.setTextColor(normalLabelColor);
        favorCountView.setTextColor(countTextColor);
        focusLabel.setTextColor(normalLabelColor);
        focusCountView.setTextColor(countTextColor);
        fansLabel.setTextColor(normalLabelColor);
        fansCountView.setTextColor(countTextColor);

        // 高亮显示
        switch (tabIndex) {
            case 0:
                videoLabel.setTextColor(highlightColor);
                videoCountView.setTextColor(highlightColor);
                break;
            case 1:
                favorLabel.setTextColor(highlightColor);
                favorCountView.setTextColor(highlightColor);
                break;
            case 2:
                focusLabel.setTextColor(highlightColor);
                focusCountView.setTextColor(highlightColor);
                break;
            case 3:
                fansLabel.setTextColor(highlightColor);
                fansCountView.setTextColor(highlightColor);
                break;
            default:
                break;
        }
    }

    private void setupPager() {
        pager = (ViewPager) this.findViewById(R.id.home_fragment_list);

        pages = new ArrayList<Fragment>();

        Bundle args = new Bundle();
        // All four fragments share this one Bundle, so each sees the same "userid" value.
        args.putString("userid", userId);

        Fragment video = new MyHomeVideoFragment();
        video.setArguments(args);
        Fragment favorite = new FavoriteFeedFragment();
        favorite.setArguments(args);
        Fragment focus = new FocusListFragment();
        focus.setArguments(args);

        fansFragment = new FansListFragment();
        fansFragment.setArguments(args);

        // Page order 0 to 3 must match the indexes used by highlightTab and the TabClickListener
        // instances in bindClickListeners.
        pages.add(video);
        pages.add(favorite);
        pages.add(focus);
        pages.add(fansFragment);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);

        // 配置预加载项
        pager.setCurrentItem(initialTab);
        // Keeps the pager, the labels and the carousel on the same index. A tabType outside 0 to 3
        // leaves no label highlighted.
        highlightTab(initialTab);
        carousel.setCurrentTab(initialTab);

        pager.setOnPageChangeListener(new HomePageChangeListener(this));
        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
        // them.
        pager.setOffscreenPageLimit(4);
    }

    /**
     * Shows the loading view, then posts requestParams (prevtime and userid). The response is
     * parsed as UserInfoResult and handed to userInfoCallback.
     */
    private void loadUserInfo() {
        // 设置加载层View
        setLoadingView();

        // 请求数据
        RequestManager.getInstance(this).request("post", "http://api.clipshare.example/user/profile/", requestParams,
                userInfoCallback, UserInfoResult.class);
    }

    /**
     * Bind the user info.
     */
    final void bindUserHeader() {
        LogUtils.logInfo("MyHomeActivity", "setHeadViewValues");

        // Reads userData and userInfo, which must already be set. userId must be non-null, or the
        // equals check below throws. Another user's page shows the follow button; the viewer's own
        // page sets the right title, and onRightClick then opens the profile editor.
        MicroVideoApplication myapp = (MicroVideoApplication) getApplication();
        // 获取当前登录用户信息
        UserPrefs session = myapp.getSettings();
        User user = session.getUser();
        // 判断是否是当前用户
        if (!this.userId.equals(user.getId())) {
            // 显示关注按钮
            followButton.setVisibility(View.VISIBLE);
        } else {
            // 设置标题
            this.setRightTitle(getString(R.string.my_profile));
        }

        // 判断用户是否被关注
        if (userData.isIsfocus()) {
            // 关注按钮样式
            followButton.setImageResource(R.drawable.btn_followed);

        }

        // 加载缓存用户头像
        headImage.loadCachedImage(userInfo.getHead(), R.drawable.ic_user_default_head);

        usernameView.setText(userInfo.getUsername());
        summaryView.setText(userInfo.getSummary());
        videoCountView.setText(userInfo.getVideo_count());
        favorCountView.setText(userInfo.getFavor_count());
        focusCountView.setText(userInfo.getFocus_count());
        fansCountView.setText(userInfo.getFans_count());
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // 关注
        followButton.setOnClickListener(this);
        // 视频
        videoTab.setOnClickListener(new TabClickListener(this, 0));
        // 收藏
        favorTab.setOnClickListener(new TabClickListener(this, 1));
        // 关注
        focusTab.setOnClickListener(new TabClickListener(this, 2));
        // 粉丝
        fansTab.setOnClickListener(new TabClickListener(this, 3));

    }

    /**
     * 关注或取消关注用户
     */
    private void toggleFollow() {
        // 清除加载动画
        hideLoadingView();

        // Defaults to the follow endpoint and switches to unfollow when userData says the user is
        // already followed. Nothing is sent while userData is still null, that is, before the
        // profile has loaded.
        String followUrl = "http://api.clipshare.example/operate/focuson/";

        if (userData != null) {
            if (userData.isIsfocus()) {
                followUrl = "http://api.clipshare.example/operate/focusoff/";
            }

            RequestManager.getInstance(this).request("get", followUrl, followParams, followCallback,
                    BaseResult.class);
        }
    }

    @Override
    public void initData() {
        LogUtils.logInfo("MyHomeActivity", userId);
        // userId comes from onCreateView; both parameter sets need it before any profile or follow
        // request.
        requestParams.put("userid", userId);
        followParams.put("userid", userId);

        loadUserInfo();
    }

    @Override
    public void initView() {
        this.setTitle(this.getString(R.string.home_page_title));
        bindViews();
        setupPager();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 17 is the code onRightClick uses. Any result code, including a cancel, triggers a
        // reload.
        if (requestCode == 17) {
            // 从个人资料页返回后，重新加载用户信息
            loadUserInfo();
        }
    }

    public void onClick(View v) {
        // The base class handles its own views first; the follow button reaches this method
        // because bindClickListeners registers this activity as its listener.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.home_follow:
                // 关注或取消关注
                toggleFollow();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 友盟统计获取用户信息
        MobclickAgent.onEvent(this, "\u4e2a\u4eba\u4e3b\u9875_\u83b7\u53d6\u7528\u6237\u4fe1\u606f");
        // 获取当前登录用户
        this.currentUser = ((MicroVideoApplication) getApplication()).getSettings().getUser();
    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        // 取得用户ID
        userId = intent.getStringExtra("userid");

        // 获取即将默认显示的页面索引
        String tempTab = intent.getStringExtra("tabType");
        if (!TextUtils.isEmpty(tempTab)) {
            // The extra holds the page index as text; for example, "3" opens the fans page.
            // Non-numeric text makes parseInt throw.
            initialTab = Integer.parseInt(tempTab);
        }

        // 计算出数量项的宽度
        itemWidth = AppUtils.dip2px(this, 3);

        return getLayoutInflater().inflate(R.layout.activity_my_home, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The carousel is released and nulled here, so it must not be used after onDestroy.
        carousel.release();
        carousel = null;
    }

    @Override
    protected void onLeftCLick() {
        finish();

    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRightClick() {
        // 跳转设置个人信息
        Intent intent = new Intent(this, MyProfileActivity.class);
        // This request code ties the profile editor's return to the reload in onActivityResult.
        startActivityForResult(intent, 17);
    }
}
