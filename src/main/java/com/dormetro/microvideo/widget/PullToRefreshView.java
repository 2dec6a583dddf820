package com.dormetro.microvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetro.microvideo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wraps one AdapterView (a grid or a list). Pulling it down at its top shows a header, pulling it
 * up at its end shows a footer; let go past the header's or footer's height, it stays in view and
 * the listener is told, until onHeaderRefreshComplete or onFooterRefreshComplete hides it.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private AdapterView<?> adapterView;
	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private int footerHeight;
	private long lastUpdated;
	private int downY;
	private int pullState = PULL_NONE;
	private boolean refreshing;
	private final int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private TextView createEdgeView(int label) {
		TextView view = new TextView(getContext());
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(android.view.Gravity.CENTER);
		view.setTextColor(getResources().getColor(R.color.pull_refresh_text));
		view.setText(label);
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		// Both edges are sized once; the header sits above the top edge, the footer below the end.
		headerView = createEdgeView(R.string.pull_to_refresh_pull_label);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		headerParams.topMargin = -headerHeight;
		addView(headerView, 0, headerParams);
		footerView = createEdgeView(R.string.pull_to_load_pull_label);
		footerHeight = footerView.getMeasuredHeight();
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * The time shown under the header's label.
	 */
	public void setLastUpdated(long time) {
		lastUpdated = time;
		setHeaderText(R.string.pull_to_refresh_pull_label);
	}

	private void setHeaderText(int label) {
		String updated = new SimpleDateFormat("MM-dd HH:mm").format(new Date(lastUpdated));
		headerView.setText(getContext().getString(label) + "\n"
				+ getContext().getString(R.string.pull_to_refresh_updated_at, updated));
	}

	public void onHeaderRefreshComplete() {
		setHeaderText(R.string.pull_to_refresh_pull_label);
		complete();
	}

	public void onFooterRefreshComplete() {
		footerView.setText(R.string.pull_to_load_pull_label);
		complete();
	}

	private void complete() {
		refreshing = false;
		pullState = PULL_NONE;
		scrollTo(0, 0);
	}

	private boolean atTop() {
		if (adapterView.getChildCount() == 0) {
			return true;
		}
		return adapterView.getFirstVisiblePosition() == 0
				&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
	}

	private boolean atEnd() {
		if (adapterView.getChildCount() == 0) {
			return true;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	/**
	 * Decides from the first move whether this is a pull of the header or the footer.
	 */
	private boolean startPull(int deltaY) {
		if (refreshing || adapterView == null || Math.abs(deltaY) < touchSlop) {
			return false;
		}
		if (deltaY > 0 && atTop()) {
			pullState = PULL_DOWN;
		} else if (deltaY < 0 && atEnd()) {
			pullState = PULL_UP;
		}
		return pullState != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(y - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing) {
			return true;
		}
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			pullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_NONE && !startPull(y - downY)) {
				return true;
			}
			// The edge follows the finger at half its speed.
			int distance = (y - downY) / 2;
			if (pullState == PULL_DOWN) {
				scrollTo(0, -Math.max(0, distance));
				setHeaderText(-getScrollY() >= headerHeight ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else {
				scrollTo(0, Math.max(0, -distance));
				footerView.setText(getScrollY() >= footerHeight ? R.string.pull_to_load_release_label
						: R.string.pull_to_load_pull_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		}
		return super.onTouchEvent(e);
	}

	private void release() {
		if (pullState == PULL_DOWN && -getScrollY() >= headerHeight) {
			refreshing = true;
			scrollTo(0, -headerHeight);
			setHeaderText(R.string.pull_to_refresh_refreshing_label);
			if (headerListener != null) {
				headerListener.onHeaderRefresh(this);
			}
		} else if (pullState == PULL_UP && getScrollY() >= footerHeight) {
			refreshing = true;
			scrollTo(0, footerHeight);
			footerView.setText(R.string.pull_to_load_refreshing_label);
			if (footerListener != null) {
				footerListener.onFooterRefresh(this);
			}
		} else {
			complete();
		}
	}
}
