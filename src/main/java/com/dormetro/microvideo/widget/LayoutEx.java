/*
 * A ViewGroup that flows children left to right into rows and wraps when the next child would pass
 * the width. onMeasure measures children at their natural size; onLayout then places them using a
 * spacing derived once from the first child's width, and sets this view's own LinearLayout params
 * so its height fits the rows. Row positions use each child's own width and height, so mixed sizes
 * are not aligned to a grid.
 */
package com.dormetro.microvideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dormetro.microvideo.util.AppUtils;

public class LayoutEx extends ViewGroup{

	/**
	 * Each instance keeps its own. The value 10 means "not yet computed", and spacing is only
	 * computed while it is still 10.
	 */
	private int itemSpacing = 10;
	
	private Context context;
	
	public LayoutEx(Context context) {
		super(context);
		this.context = context;
	}
	
	public LayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * If all items fit, the spacing is the leftover width over count+1 when that beats the current
	 * value, otherwise over count. Example: parent 1000, item 200, 3 items gives 400/4 = 100. If
	 * they do not fit, at most 4 per row are counted: parent 700 and item 200 give 3 per row and
	 * 100/4 = 25.
	 */
	private void computeSpacing(int parentWidth, int itemWidth, int childCount){
		if(childCount*itemWidth<parentWidth){
			// The division is done on ints before widening, so the fraction is already dropped.
			double newSpacing = (parentWidth-childCount*itemWidth)/(childCount+1);
			if(newSpacing>itemSpacing){
				itemSpacing = (int)newSpacing;
			}else {
				itemSpacing = (parentWidth-childCount*itemWidth)/childCount;
			}
		}else {
			int totalNum = parentWidth/itemWidth;
			if(totalNum>4){
				totalNum=4;
			}
			double newSpacing = (parentWidth-totalNum*itemWidth)/(totalNum+1);
			if(newSpacing>itemSpacing){
				itemSpacing = (int)newSpacing;
			}else {
				itemSpacing = (parentWidth-totalNum*itemWidth)/totalNum;
			}
		}
	}

	@SuppressLint("DrawAllocation") @Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		int row = 0;
		int lengthX = 0;
		int lengthY = 0;
		// Vertical gap between rows, in pixels.
		int padding = 10;
		
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			
			//计算间距
			if(right-left!=0){
				// Runs only on the first child, with a nonzero width, while the spacing still
				// holds 10.
				if((i==0)&&(itemSpacing==10)){
					computeSpacing(right-left, width, count);
				}
			}
			
			lengthX += width + itemSpacing; 
			lengthY = (height+padding)*row+height;
			
			// On overflow, the child starts a new row with its right edge at width + itemSpacing.
			if (lengthX > right-left) {
				lengthX = width + itemSpacing;
				row++;
				lengthY = (height+padding)*row+height;
			}
			// The right edge sits at lengthX, so each row starts with one spacing gap before its
			// first child.
			child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
			// The height grows to the bottom of the current row plus 20, with a 10dp top margin,
			// and is reset for each child placed.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lengthY+20);
			layoutParams.topMargin = AppUtils.dip2px(context, 10);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			this.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// A spec of 0 is UNSPECIFIED, so each child measures to its natural size.
			child.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
