/*
 * Links one page's list scrolling to a shared CarouselContainer header. On every scroll callback
 * it first lets VideoPlayManager stop playback that has left the visible range. It then pushes a
 * vertical offset for its pageIndex to the container, but only while a touch or fling is under way
 * and no carousel animation runs. onScrollStateChanged sets the scrolling flag that onScroll
 * depends on.
 */
package com.dormetro.microvideo.ui.view;

import android.content.Context;
import android.widget.AbsListView;

import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.base.VideoPlayManager;
import com.dormetro.microvideo.util.LogUtils;

/**
 * @Description: 滑动监听
 */
public class CarouselScrollListener implements AbsListView.OnScrollListener {

	private final int pageIndex;
	private static final String TAG = CarouselScrollListener.class.getSimpleName();
	private Context context;
	private final CarouselContainer carouselContainer;
	/**
	 * True only between a touch or fling starting and the list going idle, so scroll callbacks
	 * from layout passes while idle leave the header alone.
	 */
	private boolean scrolling = false;
	private FeedItemPresenter presenter;

	public CarouselScrollListener(Context context, CarouselContainer carouselContainer, int pageIndex, FeedItemPresenter presenter) {
		this.context = context;
		this.carouselContainer=carouselContainer;
		this.pageIndex =pageIndex;
		this.presenter = presenter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(presenter != null){
			// This runs before the container null check, so playback is still checked on pages
			// that have no carousel.
			VideoPlayManager.getInstance(context).stopIfOutOfRange(presenter,  view.getFirstVisiblePosition(), view.getLastVisiblePosition(), 0);
		}
		if(null== carouselContainer){
			return;
		}
		if(carouselContainer.isAnimating()){
			return;
		}
		LogUtils.logInfo(TAG,"mPageIndex&&"+pageIndex);
		if(firstVisibleItem ==0 ){//第一个可见
			if(view.getChildAt(firstVisibleItem)!=null){
				// The offset follows the first row's top but stops at the allowed length. With top
				// -300 and an allowed length of 200, max(-300, -200) gives -200.
				float value = Math.max(view.getChildAt(firstVisibleItem).getTop(),
						-carouselContainer.getAllowedVerticalScrollLength());
				if(scrolling){
					carouselContainer.setScrollOffset(pageIndex, value);
				}
			}
		}else{  //往上滑
			if(scrolling){
				// Once row 0 has scrolled off, the header is pinned at its full allowed offset.
				carouselContainer.setScrollOffset(pageIndex, -carouselContainer.getAllowedVerticalScrollLength());
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			// When the list settles pulled below its top, the header resets to 0. A list with no
			// laid-out child leaves the header as it is.
			if(view.getChildAt(0)!=null && view.getChildAt(0).getTop() > 0 && view.getFirstVisiblePosition()==0){
				carouselContainer.setScrollOffset(pageIndex, 0.0F);
			}
			LogUtils.logInfo(TAG,"SCROLL_STATE_IDLE");
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			LogUtils.logInfo(TAG,"SCROLL_STATE_FLING");
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			LogUtils.logInfo(TAG,"SCROLL_STATE_TOUCH_SCROLL");
			break;
		}

	}
}
