/*
 * A ViewGroup that lays its children side by side and pages between them by changing scrollX.
 * Drags scroll the content directly; on release, a fling faster than 600 px/s moves one page and
 * anything slower snaps to the nearest page. Page changes are animated by a Scroller that
 * computeScroll advances frame by frame. currentPage is the shared state: scrollToPage sets it,
 * the fling logic steps from it, and onMeasure uses it to restore the scroll offset. All page math
 * treats each page as exactly as wide as this view.
 */
package com.dormetro.microvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class HorizontalScrollLayout extends ViewGroup {
    /**
     * Holds the animated scrollX target; computeScroll applies its position on each frame.
     */
    private Scroller scroller;
    private int initialPage=0; // 初始化时的页面索引
    /**
     * Set only by scrollToPage, at the start of the animation, and not by dragging.
     */
    private int currentPage;  // 当前页面索引

    /**
     * Updated on down and on each accepted move, so every move scrolls only by the distance since
     * the last one.
     */
    private float lastX; // 按下时x坐标
    /**
     * Non-null only between a down and the following up or cancel.
     */
    private VelocityTracker velocityTracker;
    
    private OnPageChangeListener pageChangeListener; // 页面改变listener
    
	public HorizontalScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HorizontalScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

    private void init(Context context) {
        // 初始化索引为initialPage
        currentPage = initialPage;
        // 初始化scroller
        scroller = new Scroller(context);
    }
    
    /** 
     * Return true if we are supposed to scroll. 
     */  
    private boolean canScroll(int dx) {  
        // Example with width 400 and 3 pages: the right limit is scrollX 800. At scrollX 790, a dx
        // of 50 is still allowed, so a drag can pass the limit by up to one move.
        if ((getScrollX() <= 0 && dx < 0)  
                || (getScrollX() >= getWidth() * (getChildCount() - 1) && dx > 0)) {  
            return false;  
        }  
        return true;  
    }  
    
    /**
     * 滚动到距离最近的页面
     */
    public void snapToNearestPage() {  
        // Adding half a width rounds to the nearest page: width 400 and scrollX 650 gives 850/400
        // = 2, while 590 gives 790/400 = 1. Needs a laid-out, nonzero width.
        int page = (getScrollX() + getWidth() / 2) / getWidth();  
        scrollToPage(page);  
    }  
    
    /** 
     * 滚动到指定页面
     * 
     * @param page 索引值
     */  
    public void scrollToPage(int page) {  
        // With no children, min gives -1 and max lifts it to 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));  
        if (getScrollX() == (page * getWidth())) {  
            return;  
        }  
        int delta = page * getWidth() - getScrollX();  
        // Duration is 2 ms per pixel, so a one-page move of 400 px takes 800 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0,  
                Math.abs(delta) * 2);  
        currentPage = page;  
        // The redraw calls computeScroll, which drives the animation.
        invalidate();
        // The early return above skips this, so no callback fires when already on the target page.
        if(pageChangeListener != null){
        	pageChangeListener.onPageChanged(currentPage);
        }
    } 
    
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());  
			// Requests the next frame while the Scroller still reports movement.
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are repositioned on every pass, so a page added at the same size is placed too.
		int childLeft = 0;  
		int childCount = getChildCount();  
		for (int i = 0; i < childCount; i++) {  
		    final View childView = getChildAt(i);  
		    if (childView.getVisibility() != View.GONE) {  
		        final int childWidth = childView.getMeasuredWidth();  
		        // Every child is placed from the top edge at its measured size; page i starts at
		        // i*width only if each child is as wide as this view.
		        childView.layout(childLeft, 0,   
		                childLeft + childWidth, childView.getMeasuredHeight());  
		        childLeft += childWidth;  
		    }  
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Children get the parent's own specs, so with an exact width each page matches this
            // view's width, as the scroll math needs.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }		
        // Re-applies the offset for currentPage after measuring, for example width 400 and page 2
        // give scrollX 800.
        scrollTo(currentPage * width, 0);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        int velocityX = 0;
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();  
                    // The tracker starts with the down event so the velocity covers the whole
                    // gesture.
                    velocityTracker.addMovement(event);
                }
        		// Stop view animation if inertia exists
                if (!scroller.isFinished()) {
                	// Lets a touch stop a running page animation so the finger takes over.
                	scroller.abortAnimation();
                }
                lastX = x;
                break;
                
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // If it is moving, calculate the speed of finger. A cancel (a parent took the
                // drag) counts no speed, so it only settles on the nearest page.
                if (velocityTracker != null && action == MotionEvent.ACTION_UP) {
                    velocityTracker.addMovement(event);
                    // Units of 1000 make the velocity pixels per second, the unit of the 600
                    // threshold below.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityX = (int) velocityTracker.getXVelocity();
                }
                // 发生较大初速度滑动的直接跳转到指定页面
                if (velocityX > 600 && currentPage > 0) {
                    scrollToPage(currentPage - 1);
                } else if (velocityX < -600  && currentPage < getChildCount() - 1) {
                    scrollToPage(currentPage + 1);
                } else {  // 否则安放最邻近的页面
                    snapToNearestPage();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
                
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later pages.
                int deltaX = (int) (lastX - x);
                // A rejected move leaves lastX unchanged, so the next accepted move is measured
                // from the last accepted position.
                if (canScroll(deltaX)) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    lastX = x;
                    scrollBy(deltaX, 0);
                }
                break;
 
        }
        // Every event is consumed, so this view always keeps the rest of the gesture after a down.
        return true;
    }
	
}
