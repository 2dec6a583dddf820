/*
 * TextView styled with vpiTabPageIndicatorStyle that keeps a final link to its TabPageIndicator
 * and a package-visible index. The index is 0 until code in this package assigns it, and onMeasure
 * only passes the call on to TextView.
 */
package com.dormetro.microvideo.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.dormetro.microvideo.R;

class TabView extends TextView
{
  int index;
  final TabPageIndicator indicator;
  
  public TabView(TabPageIndicator indicator, Context context)
  {
    super(context, null, R.attr.vpiTabPageIndicatorStyle);
    this.indicator = indicator;
  }
  
  public int getIndex()
  {
    return this.index;
  }
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
