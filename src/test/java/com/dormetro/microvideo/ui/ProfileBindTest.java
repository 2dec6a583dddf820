package com.dormetro.microvideo.ui;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.types.User;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.dormetro.microvideo.ui.SignInScreen.storedUser;
import static com.dormetro.microvideo.ui.SignInScreen.unique;
import static com.dormetro.microvideo.ui.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Binding and unbinding platforms from the profile screen: ShareFactory.authorize or
 * authorizeTencent, handleBindActivityResult and /user/binding/, or /user/unbind/; the bound
 * labels and the stored tokens follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileBindTest {
    private UserPrefs settings;
    private User user;
    private MyProfileActivity profile;

    @Before
    public void openProfileSignedInWithSina() throws Exception {
        user = SignedIn.signIn("sina");
        settings = MicroVideoApplication.instance.getSettings();
        user.setVideo_count("7");
        settings.persistUser(user);
        profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    @After
    public void nameNoAccounts() {
        Tencent.setAccount(null);
        AuthHelper.setAccount(null);
    }

    private boolean bound(int label) {
        return profile.getString(R.string.bound_label).equals(((TextView) profile.findViewById(label)).getText().toString());
    }

    private void bindQq() throws Exception {
        Tencent.setAccount(unique("qq"));
        profile.btnQQBind$Click(profile.findViewById(R.id.tvBindQQ));
        SignInScreen.run(profile);
        waitFor(() -> bound(R.id.tvBindQQ));
    }

    @Test
    public void bindsQqAndTencentWeiboAndKeepsWhatTheUserHad() throws Exception {
        bindQq();
        AuthHelper.setAccount(unique("tencent"));
        profile.btnTencentBind$Click(profile.findViewById(R.id.tvBindTencent));
        waitFor(() -> bound(R.id.tvBindTencent));
        assertFalse(settings.tencentQqToken.get().isEmpty());
        assertFalse(settings.tencentWeiboToken.get().isEmpty());
        assertEquals(user.getSinaWeiboTokan(), settings.sinaWeiboToken.get());
        assertEquals(user.getId(), storedUser().getId());
        assertEquals("7", storedUser().getVideo_count());
    }

    @Test
    public void unbindsSinaOnceQqIsBound() throws Exception {
        bindQq();
        profile.btnSinaBind$Click(profile.findViewById(R.id.tvBindSina));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !bound(R.id.tvBindSina));
        assertEquals("", settings.sinaWeiboToken.get());
        assertFalse(storedUser().checkSinaValid());
    }
}
