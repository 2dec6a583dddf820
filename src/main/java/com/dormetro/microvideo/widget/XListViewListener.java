package com.dormetro.microvideo.widget;

/**
 * What an XListView asks of its owner: a pull-down asks for the first page again, reaching the
 * footer asks for the next page.
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
