/*
 * Drives the login screen for three platforms, naming beforehand the account each SDK signs in as:
 * Sina through SsoHandler, QQ through Tencent, and Tencent Weibo through AuthHelper. A successful
 * sign-in saves the user, finishes the screen and starts MainActivity. A cancel, a failed bind or
 * an account bound to someone else leaves the screen open. storedUser reads the user kept in
 * settings. The server starts once for the class, and @After clears every named account so none
 * reaches the next test.
 */
package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.content.Intent;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.types.User;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubs.api.ApiServer;

import static com.dormetro.microvideo.ui.SignInScreen.storedUser;
import static com.dormetro.microvideo.ui.SignInScreen.unique;
import static com.dormetro.microvideo.ui.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OAuthWeiboActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    @After
    public void nameNoAccounts() {
        SsoHandler.setAccount(null);
        Tencent.setAccount(null);
        AuthHelper.setAccount(null);
    }

    private OAuthWeiboActivity open() {
        // The default Intent targets OAuthWeiboActivity and carries no extras.
        return open(new Intent(RuntimeEnvironment.getApplication(), OAuthWeiboActivity.class));
    }

    private OAuthWeiboActivity open(Intent intent) {
        return Robolectric.buildActivity(OAuthWeiboActivity.class, intent).setup().get();
    }

    private void assertOpensMain(OAuthWeiboActivity login) throws Exception {
        // Sign-in ends asynchronously, so the test waits for finish() before reading the next
        // started activity.
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signsInWithSinaAndOpensMain() throws Exception {
        String uid = unique("sina");
        SsoHandler.setAccount(uid);
        // The launcher's SplashScreenActivity opens the login screen when no user is stored.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The login screen is built from the splash's own Intent, so it gets whatever extras the
        // splash sets.
        OAuthWeiboActivity login = open(shadowOf(splash).getNextStartedActivity());
        login.findViewById(R.id.oauth_sina_btn).performClick();
        SignInScreen.run(login);
        // The most recent dialog is the progress shown during sign-in, and it must be closed by
        // the time main opens.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertOpensMain(login);
        assertFalse(progress.isShowing());
        User user = storedUser();
        assertEquals(uid, user.getUserName());
        // The token saved on the user must match the one in settings and must not be empty.
        assertEquals(user.getSinaWeiboTokan(), MicroVideoApplication.instance.getSettings().sinaWeiboToken.get());
        assertFalse(user.getSinaWeiboTokan().isEmpty());
    }

    @Test
    public void signsInWithQqAndOpensMain() throws Exception {
        String openid = unique("qq");
        Tencent.setAccount(openid);
        OAuthWeiboActivity login = open();
        login.findViewById(R.id.oauth_qq_btn).performClick();
        SignInScreen.run(login);
        assertOpensMain(login);
        assertEquals(openid, storedUser().getUserName());
        assertFalse(MicroVideoApplication.instance.getSettings().tencentQqToken.get().isEmpty());
    }

    @Test
    public void signsInWithTencentWeiboAndOpensMain() throws Exception {
        String openid = unique("tencent");
        AuthHelper.setAccount(openid);
        OAuthWeiboActivity login = open();
        login.findViewById(R.id.oauth_tencent_btn).performClick();
        // The Tencent Weibo sign-in goes through AuthHelper's account and needs no
        // SignInScreen.run.
        assertOpensMain(login);
        assertEquals(openid, storedUser().getUserName());
        assertFalse(MicroVideoApplication.instance.getSettings().tencentWeiboToken.get().isEmpty());
    }

    @Test
    public void cancelledSignInStaysWithoutUser() throws Exception {
        // No account is named, so neither the Sina attempt nor the Tencent Weibo attempt yields a
        // user.
        OAuthWeiboActivity login = open();
        login.findViewById(R.id.oauth_sina_btn).performClick();
        SignInScreen.run(login);
        login.findViewById(R.id.oauth_tencent_btn).performClick();
        // Runs the callbacks posted by the first attempt before the second page is driven.
        ShadowLooper.idleMainLooper();
        SignInScreen.run(login);
        ShadowLooper.idleMainLooper();
        assertFalse(login.isFinishing());
        assertNull(storedUser());
    }

    @Test
    public void failedBindToastsAndStays() throws Exception {
        UserPrefs settings = MicroVideoApplication.instance.getSettings();
        // A stored user whose id the server does not know makes the sign-in's bind step fail.
        User gone = new User();
        gone.setId("no-such-user");
        settings.persistUser(gone);
        SsoHandler.setAccount(unique("sina"));
        OAuthWeiboActivity login = open();
        login.findViewById(R.id.oauth_sina_btn).performClick();
        SignInScreen.run(login);
        waitFor(() -> login.getString(R.string.share_text_signin_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failed bind the original stored user is kept unchanged.
        assertEquals("no-such-user", storedUser().getId());
    }

    @Test
    public void accountBoundToAnotherUserShowsTheServersMessageAndClosesTheProgress() throws Exception {
        // Two sign-ins in a row leave the QQ user stored. Signing in with Sina as the first user's
        // name then meets an account already bound to someone else.
        String taken = SignedIn.signIn("sina").getUserName();
        User other = SignedIn.signIn("qq");
        SsoHandler.setAccount(taken);
        OAuthWeiboActivity login = open();
        login.findViewById(R.id.oauth_sina_btn).performClick();
        SignInScreen.run(login);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The toast shows the server's message as it was sent.
        assertEquals("this account is already bound to another user", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(other.getId(), storedUser().getId());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        OAuthWeiboActivity login = open();
        login.onBackPressed();
        assertEquals(login.getString(R.string.back_to_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // The second back press calls System.exit(0). This manager turns that exit into a
        // SecurityException so the test JVM keeps running. checkPermission allows everything, so
        // restoring the previous manager in finally still works.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            login.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity finishes before the exit is attempted.
        assertTrue(login.isFinishing());
    }
}
