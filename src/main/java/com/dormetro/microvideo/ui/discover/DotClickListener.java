/*
 * Click handler for one banner indicator dot, bound to that dot's index. A click logs an analytics
 * event, sets the shared currentPage, repaints the dots and moves the pager to that page.
 */
package com.dormetro.microvideo.ui.discover;

import android.view.View;

import com.dormetro.microvideo.R;
import com.umeng.analytics.MobclickAgent;

class DotClickListener implements View.OnClickListener {
    private int position;
    final FeaturedFragment fragment;

    /**
     * @param position  点击的位置
     */
    public DotClickListener(FeaturedFragment featuredFragment, int position) {
        fragment = featuredFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.activity, "主页_话题图片小红点");
        // Setting currentPage lets the scroll thread continue from this page instead of the one it
        // had reached.
        fragment.currentPage.set(position);
        for (int i = 0; i < fragment.dots.length; i++) {
            fragment.dots[position].setBackgroundResource(R.drawable.round);
            if (position != i) {
                fragment.dots[i].setBackgroundResource(R.drawable.round_gray);
            }
        }
        fragment.banner.setCurrentItem(position);
    }
}
