/*
 * Shows one feed, taken from the serializable "feed" extra, as a list header above a paged comment
 * list, with actions to comment, share, favor, and reply to, report or copy comments. The base
 * list activity drives loading. It reads getUrl, getClazz and getRequestParams, calls
 * initRefreshParams or initLoadMoreParams to set the "next" cursor, and hands each page to
 * onLoadSuccess. onLoadSuccess fills CommentAdapter and stores the next cursor. The three
 * AjaxParams objects are built once and overwritten in place for each request. onPause copies
 * counters back into AppConfig.currentFeed when it holds the same feed.
 */
package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.adapter.CommentAdapter;
import com.dormetro.microvideo.adapter.CommentActionListener;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.CommentList;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.RequestResult;
import com.dormetro.microvideo.ui.base.BaseListActivity;
import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.widget.SwipeListView;
import com.dormetro.microvideo.widget.utils.share.ShareResultCallback;
import com.dormetro.microvideo.widget.utils.share.PlatformGridView;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class FeedDetailsActivity extends BaseListActivity implements ShareResultCallback {

    private SwipeListView listView;
    private View headerView;
    private RelativeLayout commentLayout;
    private PlatformGridView shareDialog;
    private LinearLayout loadingLayout;

    private ImageView shareButton;
    ImageView favorButton;

    CustomFeedDetailsView feedDetailsView;

    /**
     * Comment-list query; "feedid" is added in initData and "next" changes on each refresh or
     * load-more.
     */
    private AjaxParams listParams = new AjaxParams();
    private AjaxParams reportParams = new AjaxParams();
    AjaxParams favorParams = new AjaxParams();
    private CommentAdapter commentAdapter;
    FeedItemPresenter detailsBinder;
    FeedList.Feed feed;
    ShareFactory shareManager;



    private String nextCursor;
    UserPrefs session;
    int forwardCount = 0;

    /**
     * Seeds every key with a default so each shared parameter set is complete before its first
     * use. The "next" value of "0" matches what initRefreshParams sends for the first page.
     */
    public FeedDetailsActivity() {
        this.listParams.put("next", "0");
        this.listParams.put("count", AppConfig.pageSizeText);

        this.reportParams.put("commentid", "0");
        this.reportParams.put("type", "2");

        this.favorParams.put("feedid", "0");
        this.favorParams.put("flag", "0");
        this.favorParams.put("isforward", "0");
        this.favorParams.put("platform", "0");
    }


    private void bindClickListeners() {
        this.commentLayout.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.favorButton.setOnClickListener(this);
    }

    /**
     * When comment is non-null it is passed along, so the editor can treat the new comment as a
     * reply to it.
     */
    void startWriteComment(String feedid, CommentList.Comment comment) {
        Intent intent = new Intent(this, WriteCommentActivity.class);
        if (comment != null) {
            intent.putExtra("comment", comment);
        }
        intent.putExtra("feed_id", feedid);
        // Request code 19 is the one onActivityResult reacts to.
        startActivityForResult(intent, 19);
    }


    /**
     * Returns true when the response has no comment list and the footer message has been shown. A
     * tap on the footer opens the comment editor. Pull-to-load is turned off on refresh and on
     * load-more alike.
     */
    private boolean handleEmptyComments(CommentList commentList, boolean isRefresh) {
        if (commentList == null || commentList.getData() == null || commentList.getData().getComment() == null) {
            this.listView.setPullLoadEnable(false);
            // A refresh with no comments shows the "no comments" footer; a load-more with none
            // shows "no more comments".
            this.listView.setFooterText(getString(isRefresh ? R.string.feed_no_comments : R.string.no_more_comments),
                    new FeedDetailsWriteCommentListener(this));
        } else {
            return false;
        }
        return true;
    }

    /**
     * listener also receives onShareResult calls, which count forwards through it.
     */
    private void initShare() {
        listener = new FeedShareListener(this);
        shareDialog = new PlatformGridView(this);
        shareDialog.setOnPlatformSelectListener(listener);
    }

    private void onFavorClick() {
        // While the first-run flag is set, the tap only shows the login dialog. showLoginDialog
        // clears the flag, so the next tap goes on to the network check and the request.
        if(this.session.isFirstRunDefault.get()) {
            showLoginDialog();
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        this.favorParams.put("feedid", this.feed.getFeedid());
        // A feed that is already favored sends flag "1", which removes the favor; otherwise "0"
        // adds it.
        if (this.feed.isIsfavor()) {
            this.favorParams.put("flag", "1");
            MobclickAgent.onEvent(this, "取消喜欢");
        } else {
            this.favorParams.put("flag", "0");
            MobclickAgent.onEvent(this, "喜欢feed");
        }
        // favorParams is shared between calls, so favorCallback sets its flags just before the
        // request goes out.
        this.favorCallback.putForwardFlags();
        RequestManager.getInstance(this).request("post", "http://api.clipbox.example/feed/favor/", this.favorParams, this.favorCallback, RequestResult.class);
    }

    private void showLoginDialog() {
        // The flag is cleared before showing, so this dialog appears once per true value of
        // isFirstRunDefault.
        if (this.session.isFirstRunDefault.get()) {
            this.session.isFirstRunDefault.set(false);
            View model = getLayoutInflater().inflate(R.layout.dialog_first_run, null);
            Dialog dialog = new Dialog(this, R.style.dialog_dim_style);
            dialog.setContentView(model);
            model.findViewById(R.id.model_close).setOnClickListener(new DialogDismissClickListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Builds a comma-joined list of the bound share platforms. Both bound gives "sina,tencent",
     * only Tencent gives "tencent", and none gives an empty string.
     */
    final String getSharePlatforms() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.shareManager.isPlatformBound(Platform.SINA)) {
            stringBuffer.append("sina,");
        }
        if (this.shareManager.isPlatformBound(Platform.TENCENT)) {
            stringBuffer.append("tencent,");
        }
        // drop the trailing comma
        if (stringBuffer.length() > 0) stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
        return stringBuffer.toString();
    }

    protected void showCommentMenu(final CommentList.Comment comment) {
        View view = getLayoutInflater().inflate(R.layout.dialog_comment_op, null);
        RelativeLayout reply = (RelativeLayout) view.findViewById(R.id.comment_reply);
        RelativeLayout report = (RelativeLayout) view.findViewById(R.id.comment_report);
        RelativeLayout copy = (RelativeLayout) view.findViewById(R.id.comment_copy);
        Button cancel = (Button) view.findViewById(R.id.comment_cancel);
        TextView reply_text = (TextView) view.findViewById(R.id.comment_reply_text);
        TextView report_text = (TextView) view.findViewById(R.id.comment_report_text);
        TextView copy_text = (TextView) view.findViewById(R.id.comment_copy_text);
        reply_text.setText(getString(R.string.reply));
        report_text.setText(getString(R.string.report));
        copy_text.setText(getString(R.string.copy_content));
        final Dialog dialog = new Dialog(this, R.style.dialog_dim_style);
        // One listener serves all four rows. It is given the comment and the dialog, so each
        // choice can act on that comment and close the menu.
        View.OnClickListener menuClickListener = new CommentMenuClickListener(this,comment,dialog);
        reply.setOnClickListener(menuClickListener);
        report.setOnClickListener(menuClickListener);
        copy.setOnClickListener(menuClickListener);
        cancel.setOnClickListener(menuClickListener);

        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        // Placing the window at the display height with full display width pins the menu to the
        // bottom edge, spanning the screen.
        params.y = getWindowManager().getDefaultDisplay().getHeight();
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * type is sent as the report "type" value, e.g. 2 from the comment menu.
     */
    protected void reportComment(CommentList.Comment comment, int type) {
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
            return;
        }
        // The shared reportParams is overwritten on every call, so no earlier comment id or type
        // carries over.
        this.reportParams.put("commentid", comment.getId());
        this.reportParams.put("type", type + "");
        MobclickAgent.onEvent(this, "举报comment");
        RequestManager.getInstance(this).request("post", "http://api.clipbox.example/comment/report/", this.reportParams, new FeedDetailsToastCallback(this), BaseResult.class);
    }

    /**
     * Built at construction, so it exists before initData passes it to the adapter.
     */
    private CommentActionListener commentCallback = new FeedCommentActionListener(this);

    @Override
    public void onShareResult(boolean success) {
        // Every callback counts one forward; the success value is not checked here.
        listener.incrementForwardCount();
    }

    @Override
    public Class getClazz() {
        return CommentList.class;
    }

    @Override
    public AjaxParams getRequestParams() {
        return this.listParams;
    }

    @Override
    public String getUrl() {
        return "http://api.clipbox.example/comment/commentlist/";
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        shareManager = ShareFactory.getInstance().init(this);
        session = ((MicroVideoApplication)getApplication()).getSettings();
        this.feed = (FeedList.Feed) intent.getSerializableExtra("feed");
        // The detail view is shown stopped, whatever playing state the passed feed carried.
        feed.setPlaying(false);
        this.detailsBinder = new FeedItemPresenter(this, false, false, false);
        this.detailsBinder.setActivity(this);
        detailsBinder.initShare(this);
        this.detailsBinder.bindFeedDetail(this.feed, this.feedDetailsView);

        // The feed id must be in listParams before onRefresh below issues the first comment
        // request.
        this.listParams.put("feedid", this.feed.getFeedid());
        // The adapter receives the swipe list's right-view width to size the row part that swiping
        // reveals.
        this.commentAdapter = new CommentAdapter(this, this.commentCallback, this.listView.getRightViewWidth());
        this.commentAdapter.setItemClickListener(new FeedCommentItemClickListener(this));
        this.listView.setAdapter(this.commentAdapter);

        // Only the favored state is set here; an unfavored feed keeps the image from the layout.
        if (this.feed.isIsfavor()) {
            this.favorButton.setImageResource(R.drawable.heart_pink);
        }
        onRefresh();
        LogUtils.logInfo("feed", this.feed.toString());
        initShare();
    }

    @Override
    public void initListView() {
        super.initListView();
        // The header holds the feed detail view and a loading indicator. That indicator stays
        // visible until onLoadSuccess or loadDataError hides it.
        this.listView = (SwipeListView) getListView();
        setTitle(getString(R.string.comment));
        this.headerView = getLayoutInflater().inflate(R.layout.activity_feed_details_view, null);
        this.feedDetailsView = (CustomFeedDetailsView) this.headerView.findViewById(R.id.activity_feed_details_view);
        this.loadingLayout = (LinearLayout) this.headerView.findViewById(R.id.feeddetail_loading_layout);
        this.loadingLayout.setVisibility(View.VISIBLE);
        // Load-more stays off until a page arrives and onLoadSuccess decides whether more exist.
        this.listView.setPullLoadEnable(false);
        this.listView.addHeaderView(this.headerView);
        this.commentLayout = (RelativeLayout) findViewById(R.id.feed_details_write_comment);
        this.shareButton = (ImageView) findViewById(R.id.feed_details_share);
        this.favorButton = (ImageView) findViewById(R.id.feed_details_favor_button);
        bindClickListeners();
    }

    @Override
    public void initLoadMoreParams() {
        // Uses the cursor saved from the previous page. A refresh resets "next" to "0" below.
        this.listParams.put("next", this.nextCursor);
    }

    @Override
    public void initRefreshParams() {
        MobclickAgent.onEvent(this, "评论列表");
        this.listParams.put("next", "0");
    }

    @Override
    public void loadDataError(Throwable t) {
        super.loadDataError(t);
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logInfo("FeedDetailsActivity", requestCode + "/" + resultCode);
        shareManager.handleBindActivityResult(requestCode,resultCode,data,null);
        // The share manager sees every result first so platform-binding flows can complete.
        switch (resultCode) {
            case RESULT_OK:
                // Only a successful write-comment result (code 19) is handled. The count is raised
                // locally rather than refetched, and the list then reloads from the first page.
                switch (requestCode) {
                    case 19:
                        this.feed.setComment_count(this.feed.getComment_count() + 1);
                        this.feedDetailsView.setCommentCount(String.valueOf(this.feed.getComment_count()));
                        onRefresh();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feed_details_write_comment:
                startWriteComment(this.feed.getFeedid(), null);
                break;
            case R.id.feed_details_share:
                this.shareDialog.show(this);
                break;
            case R.id.feed_details_favor_button:
                onFavorClick();
                break;
        }
    }

    @Override
    protected View onCreateView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.activity_feed_details, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.detailsBinder = null;
    }

    @Override
    protected void onLeftCLick() {
        finish();
    }

    @Override
    public void onLoadSuccess(Object result, boolean isRefresh) {
        super.onLoadSuccess(result, isRefresh);
        this.loadingLayout.setVisibility(View.GONE);
        // On refresh, old rows are cleared before the new page is added; on load-more, the page is
        // appended. Position 2 is counted with the header views included.
        CommentList list = (CommentList) result;
        if (!handleEmptyComments(list, isRefresh)) {
            if (isRefresh) {
                this.commentAdapter.clear();
            }
            this.commentAdapter.addItems(list.getData().getComment());
            if (isRefresh) {
                this.listView.setSelection(2);
            }
            this.listView.setPullLoadEnable(true);
            // A page of fewer than 20 comments is treated as the last one. For example, 13
            // comments turn load-more off and show the "no more comments" footer, while exactly 20
            // leave it on.
            if (list.getData().getComment().size() < 20) {
                this.listView.setPullLoadEnable(false);
                this.listView.setFooterText(getString(R.string.no_more_comments), new FeedDetailsWriteCommentListener(this));
            }
            this.nextCursor = list.getData().getNext();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Counters sync back only when AppConfig.currentFeed is this same feed. A negative favor
        // count is not copied over.
        if(this.feed.getFeedid().equals(AppConfig.currentFeed.getFeedid())) {
            AppConfig.currentFeed.setIsfavor(this.feed.isIsfavor());
            if(this.feed.getFavor_count() >= 0){
                AppConfig.currentFeed.setFavor_count(this.feed.getFavor_count());
            }
            AppConfig.currentFeed.setForward_count(this.feed.getForward_count());
            AppConfig.currentFeed.setComment_count(this.feed.getComment_count());
            AppConfig.currentFeed.setPlay_count(this.feed.getPlay_count());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private FeedFavorCallback favorCallback = new FeedFavorCallback(this);

    private FeedShareListener listener;
}
