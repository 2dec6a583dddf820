/*
 * The test class acts as both the popup's PlatformPicker and its ShareListener. pick shows a
 * PlatformGridView on a plain host activity and taps the item tagged with the platform.
 * onPlatformSelected then shares the feed read in openHost through ShareFactory. results records
 * true for each success and false for each cancel. assertCounted compares the feed's forward count
 * fetched afresh with the count read in openHost. @After resets the SDK errors, the account and
 * the pending WeChat listener.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.widget.utils.share.PlatformGridView;
import com.dormetro.microvideo.widget.utils.share.ShareBroadCastReceiver;
import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.dormetro.microvideo.widget.utils.share.ShareResultCallback;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.dormetro.microvideo.widget.utils.share.platform.PlatformPicker;
import com.dormetro.microvideo.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiServer;

import static com.dormetro.microvideo.ui.SignedIn.signIn;
import static com.dormetro.microvideo.ui.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share popup opened as a feed row or the feed details screen opens it: the picked platform
 * is shared with ShareFactory, and a success on a platform the server does not forward is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformGridViewTest implements PlatformPicker, ShareListener {
    private Activity host;
    private FeedList.Feed feed;
    private ShareFactory factory;
    /**
     * The platform last selected; it stays null when the popup selects nothing.
     */
    private Platform picked;
    /**
     * One entry per ShareListener answer, in the order they arrived.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();

    @BeforeClass
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    @Before
    public void openHost() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        feed = firstFeed();
        factory = ShareFactory.getInstance().init(host);
    }

    @After
    public void nameNoErrors() {
        Tencent.setShareError(null);
        AuthHelper.setAccount(null);
        WXAPIFactory.setShareError(BaseResp.ErrCode.ERR_OK);
        ShareBroadCastReceiver.setPendingListener(null);
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        picked = platform;
        // Each selection starts one share of the fixed feed, with this test as its listener.
        factory.share(platform, feed, this);
    }

    @Override
    public void onShareSuccess() {
        results.add(true);
        // Sina and Tencent shares are counted by the server. Counting only the other platforms
        // here means each successful share raises the count by one.
        if (picked != Platform.SINA && picked != Platform.TENCENT) {
            factory.incrementForwardCount(feed.getFeedid());
        }
    }

    @Override
    public void onShareCancel() {
        results.add(false);
    }

    /** Opens the popup and taps the item of platform; returns the popup. */
    private PopupWindow pick(Platform platform) {
        PlatformGridView popup = new PlatformGridView(host);
        popup.setOnPlatformSelectListener(this);
        popup.show(host);
        PopupWindow window = shadowOf(host.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ViewGroup items = (ViewGroup) window.getContentView().findViewById(R.id.layout_share);
        // Items carry their Platform as tag, compared by identity. If no tag matches, nothing is
        // clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item.getTag() == platform) {
                item.performClick();
            }
        }
        return window;
    }

    private FeedList.Feed firstFeed() throws Exception {
        AjaxParams params = new AjaxParams();
        params.put("userid", "1001");
        // Reads the feeds of user 1001 and takes the first one.
        return ((FeedList) SignedIn.post("http://api.example/feed/feedlist/", params, FeedList.class))
                .getData().getFeed().get(0);
    }

    /** Waits for the server's answer to the share or its count, then reads the feed's count. */
    private void assertCounted() throws Exception {
        waitFor(() -> host.getString(R.string.share_result_success).equals(ShadowToast.getTextOfLatestToast()));
        // Success toasts once the share or its count is answered; after that, the feed read again
        // must have exactly one more forward.
        assertEquals(feed.getForward_count() + 1, firstFeed().getForward_count());
    }

    @Test
    public void sharesToSinaThroughTheServerWhichCountsIt() throws Exception {
        signIn("sina");
        // A selection closes the popup.
        assertFalse(pick(Platform.SINA).isShowing());
        assertCounted();
        assertEquals(List.of(true), results);
    }

    @Test
    public void aShareTheServerRefusesIsNoSuccess() throws Exception {
        AjaxParams params = new AjaxParams();
        params.put("userid", signIn("sina").getId());
        SignedIn.publish("gone", "");
        feed = ((FeedList) SignedIn.post("http://api.example/feed/feedlist/", params, FeedList.class)).getData().getFeed().get(0);
        // Its owner deletes the feed before the share reaches the server.
        params.put("feedid", feed.getFeedid());
        SignedIn.post("http://api.example/feed/delete/", params, BaseResult.class);
        pick(Platform.SINA);
        // The server refuses a share of a deleted feed, and the listener hears a cancel.
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
    }

    @Test
    public void aDoneShareIsNotSentAgainByATencentSignInElsewhere() throws Exception {
        signIn("sina");
        pick(Platform.SINA);
        assertCounted();
        // Without the Tencent Weibo app, the sign-in screen signs in on the web page.
        OAuthWeiboActivity login = Robolectric.buildActivity(OAuthWeiboActivity.class).setup().get();
        login.findViewById(R.id.oauth_tencent_btn).performClick();
        // Lets the login screen open its sign-in page before the account is named and the page is
        // driven.
        ShadowLooper.idleMainLooper();
        AuthHelper.setAccount(SignInScreen.unique("tencent"));
        SignInScreen.run(login);
        waitFor(() -> login.isFinishing());
        // The count is still one higher than at the start, so the earlier share was not sent a
        // second time.
        assertEquals(feed.getForward_count() + 1, firstFeed().getForward_count());
    }

    @Test
    public void sharesToQqAndCountsIt() throws Exception {
        signIn("qq");
        pick(Platform.QQ);
        assertCounted();
        assertEquals(List.of(true), results);
    }

    @Test
    public void qzoneShareErrorIsACancel() throws Exception {
        signIn("qq");
        // Any UiError from the QQ SDK must end the share as a cancel with the share_cancel toast.
        Tencent.setShareError(new UiError(-6, "no access", null));
        pick(Platform.QQZONE);
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
        assertEquals(host.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesToWeChatAndHearsItsAnswerThroughWXEntryActivity() throws Exception {
        signIn("sina");
        final List<Boolean> answers = new ArrayList<Boolean>();
        ShareResultCallback waiting = new ShareResultCallback() {
            @Override
            public void onShareResult(boolean isShared) {
                answers.add(isShared);
            }
        };
        // The first WeChat target is answered with the ERR_OK set in @After. The second is
        // answered with ERR_USER_CANCEL, giving true then false.
        for (Platform platform : new Platform[] {Platform.WX_FRIENDSTER, Platform.WX_FRIEND}) {
            // The pending listener is set again before each pick.
            ShareBroadCastReceiver.setPendingListener(waiting);
            pick(platform);
            // WeChat's answer comes back as a start of WXEntryActivity. Building that activity and
            // idling the looper delivers the answer to the pending callback.
            Intent answer = shadowOf(host).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            ShadowLooper.idleMainLooper();
            WXAPIFactory.setShareError(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        assertEquals(List.of(true, false), answers);
        // WeChat answers reach ShareResultCallback, not the ShareListener, so results stays empty.
        assertTrue(results.isEmpty());
    }

    @Test
    public void sharesBySmsAndCountsIt() throws Exception {
        signIn("sina");
        pick(Platform.SMS);
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body ends with the feed's share link path.
        assertTrue(sms.getStringExtra("sms_body").endsWith("/share/" + feed.getFeedid()));
        // The SMS share reports success as soon as the compose screen starts, before the count is
        // checked.
        assertEquals(List.of(true), results);
        assertCounted();
    }

    @Test
    public void unboundPlatformPromptsToBindOnTheProfile() throws Exception {
        signIn("qq");
        // A QQ user has no Sina binding, so picking Sina shows the login_tip prompt instead of
        // sharing.
        pick(Platform.SINA);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.login_tip), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the prompt opens the profile screen, where the platform can be bound.
        assertEquals(MyProfileActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isEmpty());
    }

    @Test
    public void withoutNetworkThePopupToastsAndSharesNothing() throws Exception {
        signIn("sina");
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no network and no active network info, the popup stays open, toasts, selects
        // nothing and starts no activity.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(pick(Platform.SMS).isShowing());
        assertEquals(host.getString(R.string.qj_share_nolnternet), ShadowToast.getTextOfLatestToast());
        assertNull(picked);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
