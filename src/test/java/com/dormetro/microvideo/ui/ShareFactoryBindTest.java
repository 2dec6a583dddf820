package com.dormetro.microvideo.ui;

import android.app.Activity;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.widget.utils.share.BindListener;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.api.ApiServer;

import static com.dormetro.microvideo.ui.SignInScreen.storedUser;
import static com.dormetro.microvideo.ui.SignInScreen.unique;
import static com.dormetro.microvideo.ui.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Binding one more platform to the signed-in user, as the profile screen does it: authorize or
 * authorizeTencent, then handleBindActivityResult with the sign-in screen's result.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFactoryBindTest implements BindListener {
    private Activity host;
    private User user;
    private int finished;

    @BeforeClass
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    @Before
    public void signInWithSina() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        user = SignedIn.signIn("sina");
    }

    @After
    public void nameNoAccounts() {
        Tencent.setAccount(null);
        AuthHelper.setAccount(null);
    }

    @Override
    public void onBindFinish() {
        finished++;
    }

    @Override
    public void onBindFailed() {
    }

    @Test
    public void bindsQqAndKeepsWhatTheUserHad() throws Exception {
        user.setVideo_count("7");
        MicroVideoApplication.instance.getSettings().persistUser(user);
        Tencent.setAccount(unique("qq"));
        ShareFactory factory = ShareFactory.getInstance().init(host);
        factory.authorize(host, Platform.QQ);
        ShadowActivity signIn = SignInScreen.run(host);
        factory.handleBindActivityResult(23, signIn.getResultCode(), signIn.getResultIntent(), this);
        waitFor(() -> finished == 1);
        UserPrefs settings = MicroVideoApplication.instance.getSettings();
        assertEquals(user.getId(), storedUser().getId());
        assertFalse(settings.tencentQqToken.get().isEmpty());
        assertEquals(user.getSinaWeiboTokan(), settings.sinaWeiboToken.get());
        assertEquals(user.getSinaWeiboTokan(), storedUser().getSinaWeiboTokan());
        assertEquals("7", storedUser().getVideo_count());
    }

    @Test
    public void bindsTencentWeibo() throws Exception {
        AuthHelper.setAccount(unique("tencent"));
        ShareFactory factory = ShareFactory.getInstance().init(host);
        factory.authorizeTencent(host, false);
        factory.setBindListener(this);
        waitFor(() -> finished == 1);
        assertEquals(user.getId(), storedUser().getId());
        assertFalse(MicroVideoApplication.instance.getSettings().tencentWeiboToken.get().isEmpty());
        assertEquals(user.getSinaWeiboTokan(), MicroVideoApplication.instance.getSettings().sinaWeiboToken.get());
    }
}
