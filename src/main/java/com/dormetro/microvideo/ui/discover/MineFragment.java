/*
 * Drives the signed-in user's profile and settings screen. onAttach gets UserPrefs and registers
 * the fans broadcast receiver, initViews finds every view through the activity and binds this
 * fragment as click and check listener, and initData fills the header from the stored user. Each
 * onResume reloads the cache size and, when a user is stored, posts a profile request whose
 * UserInfoCallback passes counts to updateUserInfo, which persists them and redraws the header.
 * Row clicks open activities, dialogs, a download service or an update check, and helper classes
 * in this package reach back through package-private fields and methods.
 */
package com.dormetro.microvideo.ui.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalor.widget.RoundAsyncImageView;
import com.lorremex.update.ApkInstaller;
import com.lorremex.update.DownloadServer;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.types.UserInfoResult;
import com.dormetro.microvideo.ui.AboutActivity;
import com.dormetro.microvideo.ui.FeedbackActivity;
import com.dormetro.microvideo.ui.HelpActivity;
import com.dormetro.microvideo.ui.MyDraftsActivity;
import com.dormetro.microvideo.ui.MyHomeActivity;
import com.dormetro.microvideo.ui.MyProfileActivity;
import com.dormetro.microvideo.ui.MyTopicsActivity;
import com.dormetro.microvideo.ui.base.BaseDataFragment;
import com.dormetro.microvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import net.tsz.afinal.http.AjaxParams;

public class MineFragment extends BaseDataFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private RoundAsyncImageView avatarView;
    private RelativeLayout headerLayout;
    private TextView usernameView, videoCountView, focusCountView,
            fansCountView, editButton;
    private LinearLayout videoTab, focusTab, fansTab;
    /**
     * Shown by initData when AppConfig.newFansCount is above 0 and hidden when the fans tab is
     * clicked.
     */
    ImageView fansNewTip;
    private RelativeLayout draftsLayout, topicsLayout, accountLayout,
            profileLayout, logoutLayout;
    TextView bioView;
    private RelativeLayout feedbackLayout, helpLayout, aboutLayout,
            marketLayout;
    private RelativeLayout ratingLayout, updateLayout, clearCacheLayout;
    TextView cacheSizeView;
    private TextView versionText;
    private CheckBox syncCheckBox;

    /**
     * Shared body of every profile request: userid starts as "0" and is overwritten by
     * fetchUserInfo, while prevtime stays "0".
     */
    private AjaxParams requestParams;
    private UserPrefs userPrefs;
    private User user;
    /**
     * Created once in the constructor and reused by every fetchUserInfo call.
     */
    private DataCallback userInfoCallback;

    private UmengUpdateListener updateListener;
    /**
     * Holds the latest ClearCacheTask started by runClearCacheTask, null until one starts.
     */
    AsyncTask<?, ?, ?> task;

    private IntentFilter fansFilter;
    private FansReceiver fansReceiver;
    /**
     * Set by checkUpdate to the update-check progress dialog it opens.
     */
    ProgressDialog progressDialog;
    Handler fansHandler;

    /**
     * Only objects that need no Context are made here; userPrefs arrives in onAttach and the views
     * in initViews.
     */
    public MineFragment() {
        requestParams = new AjaxParams();
        requestParams.put("userid", "0");
        requestParams.put("prevtime", "0");

        userInfoCallback = new UserInfoCallback(this);
        updateListener = new UmengUpdateCallback(this);
        task = null;
        fansFilter = new IntentFilter();
        fansHandler = new TitleHandler(this);
    }

    private void refreshSyncCheckBox() {
        // userPrefs.isLoveSync is the stored value. If the change listener is already bound and
        // the state differs, setChecked calls onCheckedChanged, which stores the same value again
        // and may log the analytics event.
        boolean isSync = userPrefs.isLoveSync.get();
        syncCheckBox.setChecked(isSync);
    }

    private void bindClickListeners() {
        // Needs every field filled by initViews first; a layout without one of these ids leaves
        // that field null and the call throws NullPointerException.
        headerLayout.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        focusTab.setOnClickListener(this);
        fansTab.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        draftsLayout.setOnClickListener(this);
        topicsLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        marketLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        syncCheckBox.setOnCheckedChangeListener(this);
    }

    private void showRateDialog() {
        // The negative button labelled ok opens the market page through MarketRateListener, and
        // the positive button labelled later only dismisses; back also closes the dialog because
        // it is cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.five_stars_rating));
        builder.setMessage(getString(R.string.five_stars_rating_tip));
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.ok), new MarketRateListener(this));
        builder.setPositiveButton(getString(R.string.later),
                new DismissDialogListener(this));
        builder.show();
    }

    final void runClearCacheTask() {
        // Starts a fresh ClearCacheTask on each call and keeps it in task; if execute throws, the
        // error is printed and task keeps its previous value.
        try {
            task = new ClearCacheTask(this).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadApk() {
        // ApkInstaller.isAvailable chooses between starting DownloadServer and a toast. The
        // service gets a fixed folder under external storage, the download address from AppConfig
        // and AppConfig.umengChannel as the file name.
        if (ApkInstaller.isAvailable()) {
            String apkPath = Environment.getExternalStorageDirectory().getPath()
                    + "/elves/apk";
            Intent intent = new Intent(getActivity(), DownloadServer.class);
            intent.putExtra("apkPath", apkPath);
            intent.putExtra("url", AppConfig.downloadUrl);
            intent.putExtra("apkName", AppConfig.umengChannel);
            getActivity().startService(intent);
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_sdcard_tip), -1)
                    .show();
        }
    }

    void refreshCacheSize() {
        // Starts a new CacheSizeTask on each call; unlike runClearCacheTask it keeps no reference,
        // and errors while starting are only printed.
        try {
            new CacheSizeTask(this).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void updateUserInfo(UserInfoResult.Info info) {
        // Only the four counts are taken from the server info; name, bio and avatar are redrawn
        // from the stored user. The user is persisted before the views change, so the stored copy
        // matches what the header shows.
        user.setVideo_count(info.getVideo_count());
        user.setFavor_count(info.getFavor_count());
        user.setFocus_count(info.getFocus_count());
        user.setFans_count(info.getFans_count());

        userPrefs.persistUser(user);

        avatarView.setAsyncCacheImage(user.getProfileImage());
        usernameView.setText(user.getUserName());
        bioView.setText(user.getSummary());
        videoCountView.setText(user.getVideo_count());
        focusCountView.setText(user.getFocus_count());
        fansCountView.setText(user.getFans_count());
    }

    private void openUserHome(String tabType) {
        // The header and video tab pass "0", focus "2" and fans "3"; the value travels in the
        // tabType extra next to the user id.
        Intent intent = new Intent(getActivity(), MyHomeActivity.class);
        intent.putExtra("userid", user.getId());
        intent.putExtra("tabType", tabType);
        getActivity().startActivity(intent);
    }

    private void registerFansReceiver() {
        // Builds a new receiver and filter on each call and registers them with the host activity;
        // fansReceiver keeps only the latest, which onDestroy unregisters. onAttach is the only
        // caller.
        LogUtils.logInfo("BaseTitleFragment", "registerReceiver");
        fansReceiver = new FansReceiver(this);
        fansFilter = new IntentFilter();
        fansFilter.addAction("com.dormetro.microvideo.fans.action");
        getActivity().registerReceiver(fansReceiver, fansFilter);
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_mine, container, false);
    }

    @Override
    public void initViews() {
        // Views are found through getActivity() rather than the fragment's own root, so the
        // inflated layout must already be attached to the activity when this runs.
        avatarView = (RoundAsyncImageView) getActivity().findViewById(R.id.avatar_iv);
        headerLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_header_layout);

        usernameView = (TextView) getActivity().findViewById(R.id.username_tv);
        videoCountView = (TextView) getActivity()
                .findViewById(R.id.video_count_tv);
        focusCountView = (TextView) getActivity()
                .findViewById(R.id.focus_count_tv);
        fansCountView = (TextView) getActivity().findViewById(R.id.fans_count_tv);
        editButton = (TextView) getActivity().findViewById(R.id.profile_edit_tv);

        videoTab = (LinearLayout) getActivity().findViewById(R.id.mycenter_video_tab);
        focusTab = (LinearLayout) getActivity().findViewById(R.id.mycenter_focus_tab);
        fansTab = (LinearLayout) getActivity().findViewById(R.id.mycenter_fans_tab);
        fansNewTip = (ImageView) getActivity().findViewById(R.id.fans_new_tip);

        draftsLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_drafts_layout);
        topicsLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_topic_layout);
        accountLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_account_layout);
        profileLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_profile_layout);
        syncCheckBox = (CheckBox) getActivity().findViewById(R.id.settings_sync_checkbox);
        logoutLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_logout_layout);
        bioView = (TextView) getActivity().findViewById(R.id.bio_tv);

        feedbackLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_feedback_layout);
        helpLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_help_layout);
        aboutLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_about_layout);
        marketLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_market_layout);
        versionText = (TextView) getActivity().findViewById(
                R.id.check_update_note_tv);
        ratingLayout = (RelativeLayout) getActivity().findViewById(
                R.id.mine_rating_layout);

        versionText.setText(AppConfig.versionName);

        updateLayout = (RelativeLayout) getActivity().findViewById(
                R.id.mine_market_update_layout);

        clearCacheLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_clear_relativelayout);
        cacheSizeView = (TextView) getActivity().findViewById(R.id.mine_clear_tv);

        // With AppConfig.downloadShowFlag false the market row is hidden, so downloadApk is
        // reachable only when the flag is set.
        if (!AppConfig.downloadShowFlag) {
            marketLayout.setVisibility(View.GONE);
        }

        // Bound last, once every click target above has been found.
        bindClickListeners();
    }

    @Override
    public void initData() {
        // The header is filled from the locally stored user without waiting for the network;
        // onResume later refreshes the counts.
        user = userPrefs.getUser();
        usernameView.setText(user.getUserName());
        bioView.setText(user.getSummary());
        videoCountView.setText(user.getVideo_count());
        focusCountView.setText(user.getFocus_count());
        fansCountView.setText(user.getFans_count());
        avatarView.setAsyncImage(user.getProfileImage(),
                R.drawable.default_pc_avatar_normal);

        // A newFansCount above 0 shows the new-fans dot. Opening the fans tab clears both.
        if (AppConfig.newFansCount > 0) {
            fansNewTip.setVisibility(View.VISIBLE);
        }

        LogUtils.logInfo("BaseTitleFragment", " mine initData user: " + user.toString());

        new RefreshThread(this).start();

        refreshSyncCheckBox();
    }

    protected void fetchUserInfo() {
        // Reuses requestParams, so each call only swaps in the current user's id. The response is
        // parsed as UserInfoResult and delivered to userInfoCallback.
        requestParams.put("userid", user.getId());
        RequestManager.getInstance(getActivity()).request(
                "post", "http://api.videoapp.example/user/profile/",
                requestParams, userInfoCallback, UserInfoResult.class);
    }

    protected void openMarket() {
        // Opens the store page for this app's own package; NEW_TASK lets the viewer start in its
        // own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id="
                + getActivity().getPackageName()));
        getActivity().startActivity(intent);
    }

    protected void openProfileEdit() {
        // Shared by the edit text and the account row; request code 17 marks this launch in any
        // result returned to the fragment.
        MobclickAgent.onEvent(getActivity(), "我的_编辑", "Mine");
        startActivityForResult(
                new Intent(getActivity(), MyProfileActivity.class),
                17);
    }

    protected void showLogoutDialog() {
        // Confirm goes to LogoutListener and cancel just closes. The dialog is skipped while the
        // activity is finishing, since a window cannot be shown for a finishing activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.logout);
        builder.setMessage(R.string.logout_tip);
        builder.setPositiveButton(R.string.confirm, new LogoutListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        if (!getActivity().isFinishing()) {
            builder.show();
        }
    }

    /** Confirming runs ClearCacheTask through ClearCacheClickListener. */
    protected void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.clear_cache);
        builder.setMessage(R.string.clear_cache_tip);
        builder.setPositiveButton(R.string.confirm, new ClearCacheClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    protected void openAbout() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    protected void openHelp() {
        startActivity(new Intent(getActivity(), HelpActivity.class));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setTitleText(getString(R.string.settings));
        setTitleVisible(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the Application to be MicroVideoApplication. userPrefs must be set here,
        // before initData, onResume and the checkbox listener read it.
        userPrefs = ((MicroVideoApplication) activity.getApplication())
                .getSettings();
        registerFansReceiver();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The choice is stored at once; the analytics event fires only when the box is switched
        // on.
        userPrefs.isLoveSync.set(isChecked);
        if (isChecked)
            MobclickAgent.onEvent(getActivity(), "我的_喜欢时同步", "Mine");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header and the video tab both open the user home with tabType "0".
            case R.id.mine_header_layout:
                MobclickAgent.onEvent(getActivity(), "我的_当前用户主页", "Mine");
                openUserHome("0");
                break;

            case R.id.mycenter_video_tab: // 我的视频
                MobclickAgent.onEvent(getActivity(), "我的_视频", "Mine");
                openUserHome("0");
                break;

            case R.id.mycenter_focus_tab: // 我的关注
                MobclickAgent.onEvent(getActivity(), "我的_关注", "Mine");
                openUserHome("2");
                break;

            case R.id.mycenter_fans_tab: // 我的粉丝
                MobclickAgent.onEvent(getActivity(), "我的_粉丝", "Mine");
                openUserHome("3");
                fansNewTip.setVisibility(View.GONE);
                // Opening the fans list hides the dot and resets newFansCount, so initData will not
                // show it again.
                AppConfig.newFansCount = 0;
                break;

            case R.id.profile_edit_tv: // 修改资料
                openProfileEdit();
                break;

            case R.id.mine_drafts_layout: // 我的草稿
                MobclickAgent.onEvent(getActivity(), "我的_草稿", "Mine");
                Intent dIntent = new Intent(getActivity(), MyDraftsActivity.class);
                getActivity().startActivity(dIntent);
                break;

            case R.id.mine_topic_layout: // 我的话题
                MobclickAgent.onEvent(getActivity(), "我的_话题", "Mine");
                Intent tIntent = new Intent(getActivity(), MyTopicsActivity.class);
                getActivity().startActivity(tIntent);
                break;

            case R.id.mine_account_layout: // 账号
                MobclickAgent.onEvent(getActivity(), "我的_账号", "Mine");
                openProfileEdit();
                break;

            case R.id.mine_logout_layout: // 退出登录
                showLogoutDialog();
                break;

            case R.id.mine_feedback_layout: // 意见反馈
                openFeedback();
                break;

            case R.id.mine_help_layout: // 帮助
                MobclickAgent.onEvent(getActivity(), "我的_帮助", "Mine");
                openHelp();
                break;

            case R.id.mine_about_layout: // 关于我们
                MobclickAgent.onEvent(getActivity(), "我的_关于我们", "Mine");
                openAbout();
                break;

            case R.id.mine_rating_layout: // 五星评价
                MobclickAgent.onEvent(getActivity(), "我的_五星评价", "Mine");
                showRateDialog();
                break;

            case R.id.mine_market_layout: // 推荐市场
                MobclickAgent.onEvent(getActivity(), "我的_推荐市场", "Mine");
                downloadApk();
                break;

            case R.id.mine_market_update_layout: // 检查新版本
                MobclickAgent.onEvent(getActivity(), "我的_检查新版本", "Mine");
                checkUpdate();
                break;

            case R.id.mine_clear_relativelayout: // 清除缓存
                showClearCacheDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach; getActivity must still return the host at this
        // point.
        getActivity().unregisterReceiver(fansReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache size reloads on every resume. The profile request is sent only when a stored
        // user exists.
        refreshCacheSize();
        // user is reloaded from prefs on each resume, replacing the instance initData read, so
        // updateUserInfo writes counts into the latest stored copy.
        user = userPrefs.getUser();
        if (user != null) {
            fetchUserInfo();
        }
    }

    protected void openFeedback() {
        MobclickAgent.onEvent(getActivity(), "我的_意见反馈");
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    // 检查新版本
    protected void checkUpdate() {
        MobclickAgent.onEvent(getActivity(), "我的_检查新版本");
        // The progress dialog is cancelable. Auto popup is turned off so UmengUpdateCallback
        // gets the result instead.
        progressDialog = ProgressDialog.show(getActivity(), "",
                getActivity().getString(R.string.check_update), true, true);
        UmengUpdateAgent.update(getActivity());
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(updateListener);
    }

}
