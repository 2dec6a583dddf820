/*
 * Checks which request parameters a favour toggle writes into the presenter's favorParams. The
 * stored love-sync preference decides the forward flag and the platform list. The feed's current
 * favour state decides the flag.
 */
package com.dormetro.microvideo.ui.base;

import android.app.Activity;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.widget.CustomScalableView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedItemPresenterTest {

    @Test
    public void aFavourCarriesTheForwardChoiceAndTheBoundChannels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserPrefs prefs = MicroVideoApplication.instance.getSettings();
        User user = new User();
        user.setId("1");
        user.setSinaWeiboTokan("sina-token");
        user.setTencentWeiboTokan("tencent-token");
        // Both platform tokens are stored, so with sync on the platform value lists the two
        // channels joined by a comma, in this order.
        prefs.persistUser(user);
        prefs.isFirstRunDefault.set(false);
        FeedItemPresenter presenter = new FeedItemPresenter(activity, false, false, false);
        FeedList.Feed feed = new Gson().fromJson("{\"feedid\":\"5\",\"favor_count\":1}", FeedList.Feed.class);
        CustomScalableView love = new CustomScalableView(activity);

        prefs.isLoveSync.set(true);
        presenter.toggleFavor(feed, love);
        // The later assertions read this same map, so they expect the second toggle to update it
        // in place.
        Map<String, String> sent = presenter.favorParams.getUrlParams();
        assertEquals("0", sent.get("flag"));
        assertEquals("5", sent.get("feedid"));
        assertEquals("1", sent.get("isforward"));
        assertEquals("sina,tencent", sent.get("platform"));

        prefs.isLoveSync.set(false);
        // Marking the feed as favoured makes the next toggle an unfavour, sent as flag 1. With
        // sync off nothing is forwarded and the platform value is empty.
        feed.setIsfavor(true);
        presenter.toggleFavor(feed, love);
        assertEquals("1", sent.get("flag"));
        assertEquals("0", sent.get("isforward"));
        assertEquals("", sent.get("platform"));
    }
}
