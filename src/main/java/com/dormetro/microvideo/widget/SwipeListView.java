package com.dormetro.microvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An XListView whose rows slide left to show a right-hand view getRightViewWidth() pixels wide
 * (50 dp, as wide as UploadAdapter makes its rows' right view),
 * which each row lays out past its right edge. An open row closes when another row is touched.
 * Position 0 is the list's own header and never slides; position 1 (a screen's header row, or the
 * first item) slides only after setFirstItemSwipeable(true).
 */
public class SwipeListView extends XListView {

    private final int rightViewWidth;
    private final int touchSlop;
    private boolean firstItemSwipeable;
    private float downX, downY;
    /** The row under the finger when it may slide, else null. */
    private View touchedRow;
    /** The row that shows its right view. */
    private View openRow;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setFirstItemSwipeable(boolean swipeable) {
        firstItemSwipeable = swipeable;
    }

    private View swipeableRowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position < 1 || (position == 1 && !firstItemSwipeable)
                || position >= getCount() - getFooterViewsCount()) {
            return null;
        }
        return getChildAt(position - getFirstVisiblePosition());
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchedRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchedRow = swipeableRowAt((int) downX, (int) downY);
            if (openRow != null && openRow != touchedRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (startsSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping && startsSwipe(ev)) {
            swiping = true;
            // The list stops tracking this touch as a tap or a scroll.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        int start = touchedRow == openRow ? rightViewWidth : 0;
        int x = Math.max(0, Math.min(rightViewWidth, start + (int) (downX - ev.getX())));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchedRow.scrollTo(x, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = x > rightViewWidth / 2;
                touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
                openRow = open ? touchedRow : null;
                swiping = false;
                break;
        }
        return true;
    }
}
