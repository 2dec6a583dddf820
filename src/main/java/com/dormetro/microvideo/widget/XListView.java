package com.dormetro.microvideo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.widget.utils.TimeFormatter;

/**
 * A ListView with its own pull-down header and load-more footer. Pulling the header down past
 * its height and letting go, or calling startRefresh, asks the listener for a refresh; scrolling
 * to the footer (or tapping it) asks for the next page while load-more is on. The owner ends
 * either with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final float PULL_RATIO = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private XListViewListener listViewListener;
    private OnScrollListener outerScrollListener;

    private View mHeaderView;
    private View headerContent;
    private TextView headerHint;
    private TextView headerTime;
    private int headerHeight;

    private View footerView;
    private TextView footerHint;
    private int footerDefaultColor;

    private final View.OnClickListener loadMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoadMore();
        }
    };

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private float lastY = -1;
    /** Whether the end showed at the last scroll, and the row count when the last page was asked for. */
    private boolean endShown;
    private int pagedCount = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        setHeaderHeight(0);
        addHeaderView(mHeaderView, null, false);

        footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerDefaultColor = footerHint.getCurrentTextColor();
        footerView.setOnClickListener(loadMoreClick);
        addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setXListViewListener(XListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /** Turning load-more on puts the footer back to its "more" hint. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            footerView.setVisibility(View.VISIBLE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
            footerHint.setTextColor(footerDefaultColor);
            footerView.setOnClickListener(loadMoreClick);
        }
    }

    /** Shows a message in the footer; a tap on it runs listener (none when null). */
    public void setFooterText(String text, View.OnClickListener listener) {
        setFooterText(text, footerDefaultColor, listener);
    }

    public void setFooterText(String text, int color, View.OnClickListener listener) {
        footerView.setVisibility(View.VISIBLE);
        footerHint.setText(text);
        footerHint.setTextColor(color);
        footerView.setOnClickListener(listener);
        footerView.setClickable(listener != null);
    }

    public void setLastRefreshTime(long time) {
        headerTime.setText(TimeFormatter.toRelativeTime(time));
    }

    /**
     * Shows the header as refreshing and asks the listener for a refresh on the next pass of the
     * main loop, never from inside this call, so a listener may call startRefresh itself.
     */
    public void startRefresh() {
        if (refreshing || !pullRefreshEnable) {
            return;
        }
        refreshing = true;
        headerHint.setText(R.string.xlistview_header_hint_loading);
        setHeaderHeight(headerHeight);
        setSelection(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listViewListener != null) {
                    listViewListener.onRefresh();
                }
            }
        });
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        headerHint.setText(R.string.xlistview_header_hint_normal);
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (pullLoadEnable) {
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        pagedCount = getCount();
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        headerContent.getLayoutParams().height = Math.max(height, 0);
        headerContent.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        headerContent.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float delta = (ev.getRawY() - lastY) * PULL_RATIO;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && delta > 0) {
                    setHeaderHeight((int) delta);
                    headerHint.setText(delta > headerHeight ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                    return true;
                }
                break;
            default:
                float pulled = (ev.getRawY() - lastY) * PULL_RATIO;
                lastY = -1;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    if (pulled > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end asks for a page when it comes into view, or when rows came since the last ask; a
        // failed page is not asked for again until the user scrolls to the end again.
        boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && (!endShown || totalItemCount != pagedCount)) {
            startLoadMore();
        }
        endShown = atEnd;
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
