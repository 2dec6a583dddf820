package com.dormetro.microvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * The header that floats over a pager of lists. Each page's list starts with an invisible row of
 * the header's height; as the shown page's list scrolls, the header moves up with it, at most by
 * getAllowedVerticalScrollLength(), so its last child (the tabs) stays in view. The offset of
 * every page is kept, and showing a page moves the header to that page's offset.
 */
public class CarouselContainer extends LinearLayout {
	private static final int PAGES = 4;
	private static final int TAB_ANIMATION_DURATION = 300;

	boolean animating;
	private final float[] offsets = new float[PAGES];
	private int currentTab;
	private ObjectAnimator animator;

	public CarouselContainer(Context context) {
		super(context);
	}

	public CarouselContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * The header's height less that of its last child; 0 when it holds one child or none.
	 */
	public int getAllowedVerticalScrollLength() {
		if (getChildCount() < 2) {
			return 0;
		}
		return getHeight() - getChildAt(getChildCount() - 1).getHeight();
	}

	/**
	 * Stores the offset of a page's list; the header moves at once if that page is shown.
	 */
	public void setScrollOffset(int page, float offset) {
		offsets[page] = offset;
		if (page == currentTab && !animating) {
			ViewHelper.setTranslationY(this, offset);
		}
	}

	/**
	 * Shows a page: the header slides to that page's stored offset.
	 */
	public void setCurrentTab(int page) {
		currentTab = page;
		setScrollPosition(TAB_ANIMATION_DURATION, page);
	}

	/**
	 * Moves the header to the stored offset of a page over duration ms (0 jumps), in place of any
	 * move under way.
	 */
	public void setScrollPosition(int duration, int page) {
		release();
		if (duration <= 0) {
			ViewHelper.setTranslationY(this, offsets[page]);
			return;
		}
		animator = ObjectAnimator.ofFloat(this, "translationY", offsets[page]);
		animator.setDuration(duration);
		animator.addListener(new CarouselAnimatorListener(this));
		animator.start();
	}

	/**
	 * Stops a running animation; called when the host screen goes away.
	 */
	public void release() {
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
		animating = false;
	}
}
