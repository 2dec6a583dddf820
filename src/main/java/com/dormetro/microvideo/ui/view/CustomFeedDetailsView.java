/*
 * Compound view for one feed item: it inflates its layout, holds the child views and gives setters
 * that write text, images and visibility into them. Clicks on nine children come to this view's
 * onClick, which maps each child id to one FeedDetailsClickListener method and passes this view,
 * not the tapped child. The feed set through setFeed is only stored for listeners to read back
 * with getFeed; no setter here reads from it.
 */
package com.dormetro.microvideo.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.CustomScalableView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CustomFeedDetailsView extends RelativeLayout implements View.OnClickListener {
    
    /**
     * May be null. Every branch in onClick checks it, so clicks before
     * setOnClickEventClickListener do nothing.
     */
    private FeedDetailsClickListener clickListener;

    private Context context;
    private AsyncImageView userHeaderView;
    private TextView userNameView;
    private TextView feedCommentView;
    private ImageView actionIcon;
    private TextView feedPlayCountView;
    private TextView feedTitleView;

    private CustomScalableView loveView;
    private TextView commentCountView;
    private TextView forwardCountView;
    private TextView footerTextView;

    private AsyncImageView videoImageView;
    private ImageView videoPlayIcon;
    private TextView videoDurationView;
    public RelativeLayout contentLayout;
    /** The inline player goes here, over the cover image. */
    public RelativeLayout videoContainer;
    
    /**
     * Stored only; the setters fill the views from their own arguments, not from this object.
     */
    private FeedList.Feed feed;

    public CustomFeedDetailsView(Context context) {
        super(context);
        // Each constructor ends in initViews, so the child fields are set however the view is
        // created.
        initViews(context);
    }

    public CustomFeedDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomFeedDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * feedCommentView, feedPlayCountView, videoImageView and videoDurationView are not bound, so
     * taps on them never reach onClick.
     */
    private void bindClickListeners() {
        this.userHeaderView.setOnClickListener(this);
        this.userNameView.setOnClickListener(this);
        this.feedTitleView.setOnClickListener(this);
        this.actionIcon.setOnClickListener(this);
        this.loveView.setOnClickListener(this);
        this.commentCountView.setOnClickListener(this);
        this.forwardCountView.setOnClickListener(this);

        this.footerTextView.setOnClickListener(this);
        this.videoPlayIcon.setOnClickListener(this);

    }

    private void initViews(Context context) {
        this.context = context;
        // Inflating into this must come first; the findViewById calls below search the inflated
        // children.
        View.inflate(context, R.layout.custom_feed_details_view, this);
        this.userHeaderView = (AsyncImageView) findViewById(R.id.user_header_img);
        this.userNameView = (TextView) findViewById(R.id.user_name);
        this.feedCommentView = (TextView) findViewById(R.id.feed_comment);
        this.actionIcon = (ImageView) findViewById(R.id.action_icon);
        this.feedPlayCountView = (TextView) findViewById(R.id.feed_play_count);
        this.feedTitleView = (TextView) findViewById(R.id.feed_title);
        this.loveView = (CustomScalableView) findViewById(R.id.love_count);
        this.commentCountView = (TextView) findViewById(R.id.comment_count);
        this.forwardCountView = (TextView) findViewById(R.id.forward_textview);
        this.footerTextView = (TextView) findViewById(R.id.footer_img);
        this.videoImageView = (AsyncImageView) findViewById(R.id.video_img);
        this.videoPlayIcon = (ImageView) findViewById(R.id.video_play_icon);
        this.videoDurationView = (TextView) findViewById(R.id.video_duration);
        contentLayout = (RelativeLayout) findViewById(R.id.item_feed_content);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        // Runs after every lookup, because binding earlier would dereference null fields.
        bindClickListeners();
    }

    /**
     * Hiding leaves the cover image as it is, but showing also makes the cover visible again.
     */
    public void setVideoInfoHidden(boolean hidden){
        if(hidden){
            videoDurationView.setVisibility(View.INVISIBLE);
            videoPlayIcon.setVisibility(View.INVISIBLE);
        }else{
            videoDurationView.setVisibility(View.VISIBLE);
            videoImageView.setVisibility(View.VISIBLE);
            videoPlayIcon.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The icon shows only when both isLogin and enable are true; otherwise it is GONE and takes no
     * space.
     */
    public void setActionIconVisible(boolean isLogin, boolean enable){
        if(!isLogin || !enable){
            actionIcon.setVisibility(View.GONE);
        }else{
            actionIcon.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * GONE here, unlike the INVISIBLE used by setVideoInfoHidden, frees the cover image's layout
     * space.
     */
    public void setVideoImageHidden(boolean hidden){
        if(hidden){
            videoImageView.setVisibility(View.GONE);
        }else{
            videoImageView.setVisibility(View.VISIBLE);
        }
        
    }

    public FeedList.Feed getFeed() {
        return feed;
    }

    public TextView getFeedForwardCountTextView() {
        return forwardCountView;
    }

    public CustomScalableView getLoveTextView() {
        return loveView;
    }

    @Override
    public void onClick(View v) {

        // Each case calls the listener method for that child and passes this whole view, so
        // handlers can reach getFeed().
        switch (v.getId()) {
        case R.id.user_header_img:
            if (clickListener != null) {
                clickListener.onUserHeaderClick(this);
            }
            break;
        case R.id.user_name:

            if (clickListener != null) {
                clickListener.onUserNameClick(this);
            }
            break;
        case R.id.love_count:

            if (clickListener != null) {
                clickListener.onLoveClick(this);
            }
            break;
        case R.id.comment_count:

            if (clickListener != null) {
                clickListener.onCommentClick(this);
            }
            break;
        case R.id.forward_textview:

            if (clickListener != null) {
                clickListener.onForwardClick(this);
            }
            break;

        case R.id.feed_title:

            if (clickListener != null) {
                clickListener.onTitleClick(this);
            }
            break;
        case R.id.footer_img:
            if (clickListener != null) {
                clickListener.onFooterClick(this);
            }
            break;
        case R.id.video_play_icon:
            if (clickListener != null) {
                clickListener.onVideoPlayClick(this);
            }
            break;
        case R.id.action_icon:
            if(clickListener != null){
                clickListener.onActionIconClick(this);
            }
        default:
            break;
        }
    }

    public void setCommentCount(String text) {
        this.commentCountView.setText(text);
    }

    public void setForwardCount(String text) {
        this.forwardCountView.setText(text);
    }

    public void setFeed(FeedList.Feed feed) {
        this.feed = feed;
    }

    public void setFeedComment(String text) {
        this.feedCommentView.setText(text);
    }

    public void setFeedPlayCount(String text) {
        this.feedPlayCountView.setText(text);
    }

    /**
     * Writes the same feedCommentView as setFeedComment, so whichever of the two is called later
     * is the text shown.
     */
    public void setFeedTime(String text) {
        this.feedCommentView.setText(text);
    }

    public void setFeedTitle(String text) {
        this.feedTitleView.setText(text);
    }

    public void setLoveCount(String text) {
        this.loveView.setTextValue(text);
    }

    /**
     * Updates the loved state and the left drawable together: true gives the liked icon, false the
     * plain like icon.
     */
    public void setLoveCountBg(boolean loved) {
        this.loveView.setLove(loved);
        if (loved) {
            this.loveView.setDrawableLeft(R.drawable.csj_v_icon_liked);
        } else {
            this.loveView.setDrawableLeft(R.drawable.feed_like);
        }
    }

    public void setOnClickEventClickListener(FeedDetailsClickListener listener) {
        this.clickListener = listener;
    }

    public void setUserHeaderImg(String url) {
        // default_user_head is passed as the fallback drawable for this URL.
        this.userHeaderView.loadCachedImage(url, R.drawable.default_user_head);
    }

    public void setUserName(String text) {
        this.userNameView.setText(text);
    }

    public void setVideoDuration(String text) {
        this.videoDurationView.setText(text);
    }

    public void setVideoImg(String url) {
        this.videoImageView.loadCachedImage(url, R.drawable.default_image_white);
    }
}
