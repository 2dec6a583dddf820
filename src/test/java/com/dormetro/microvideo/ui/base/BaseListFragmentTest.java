package com.dormetro.microvideo.ui.base;

import android.support.v4.app.FragmentActivity;

import com.dormetro.microvideo.types.FeedList;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The list cycle that the feed lists of the home, dynamic, discover and home-page screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /** A newest-feeds list as the fragments write one: params set in the hooks, pages recorded. */
    public static class NewsList extends BaseListFragment {
        final AjaxParams params = new AjaxParams();
        final List<String> calls = new ArrayList<String>();
        String url = "http://api.videoapp.example/feed/news/";
        String next = "0";

        public NewsList() {
            params.put("count", "5");
        }

        @Override
        public void onPullRefresh() {
            calls.add("refresh-params");
            params.put("next", "0");
        }

        @Override
        public void onPullLoadMore() {
            calls.add("more-params");
            params.put("next", next);
        }

        @Override
        public void handleFeedData(Object data, boolean isRefresh) {
            FeedList page = (FeedList) data;
            next = page.getData().getNext();
            calls.add((isRefresh ? "first:" : "next:") + page.getData().getFeed().get(0).getFeedid());
        }

        @Override
        public void loadDataError(Throwable error) {
            calls.add("error");
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Class getModelClass() {
            return FeedList.class;
        }

        @Override
        public AjaxParams getHttpParams() {
            return params;
        }
    }

    @BeforeClass
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    private static void awaitCalls(NewsList list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.calls.size() < count; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(list.calls.toString(), count, list.calls.size());
    }

    @Test
    public void refreshesThenPagesOnOneRequestAtATime() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsList list = new NewsList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(list.getListView());

        list.getListView().startRefresh();
        assertTrue(list.calls.isEmpty());
        awaitCalls(list, 2);
        assertEquals("refresh-params", list.calls.get(0));
        String first = list.calls.get(1);
        assertTrue(first, first.startsWith("first:"));

        list.onLoadMore();
        list.onLoadMore();
        awaitCalls(list, 4);
        assertEquals("more-params", list.calls.get(2));
        assertTrue(list.calls.get(3).startsWith("next:"));
        assertTrue(!list.calls.get(3).substring(5).equals(first.substring(6)));

        // A failed request ends the list's request state too, so the next pull goes out.
        list.url = "http://api.example:9/feed/news/";
        list.onRefresh();
        awaitCalls(list, 6);
        assertEquals("error", list.calls.get(5));
        list.url = "http://api.videoapp.example/feed/news/";
        list.onRefresh();
        awaitCalls(list, 8);
        assertTrue(list.calls.get(7).startsWith("first:"));
    }
}
