/*
 * Drives the signed-in user's profile screen through its click handlers and checks each change in
 * three places: on the screen, in the user stored in the application settings, and on the server
 * through SignedIn.profile(). Sheets are answered by tapSheetRow, which taps a row of the most
 * recent dialog. An edit flow runs in a fixed order: click, follow to build the screen the profile
 * started, act on it, then returnResult to feed its result back. SignedIn.waitFor polls until
 * asynchronous work shows its effect. MediaScanner is registered as the media store only for the
 * camera test.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.widget.utils.share.view.FakeOauthCallBackActivity;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    private MyProfileActivity open() {
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and filled from the stored user before the test reads them.
        return Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the sheet the profile shows last. */
    private static void tapSheetRow(int id) {
        // getLatestDialog returns the dialog shown most recently, so the sheet must be the last
        // dialog opened. The isShowing check makes a test fail instead of tapping a sheet that was
        // already dismissed.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(id).performClick();
    }

    /** Hands the profile the result of the screen it started last. */
    private static <T extends Activity> T follow(MyProfileActivity profile, Class<T> type) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call to
        // follow consumes one start. The class check fails the test at the wrong screen before
        // anything is built.
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building from the started Intent keeps its extras, which the editor screens read during
        // setup.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void returnResult(MyProfileActivity profile, Activity screen) throws Exception {
        // The result code and Intent are only final once the screen has called finish().
        // receiveResult then looks up the request code under which the profile started that Intent
        // and calls its onActivityResult.
        SignedIn.waitFor(screen::isFinishing);
        shadowOf(profile).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesTheAvatarWithAPictureFromTheGallery() throws Exception {
        User user = SignedIn.signIn("sina");
        MyProfileActivity profile = open();
        // null stands in for the clicked View, which the handler does not need here.
        profile.btnProfile$Click(null);
        tapSheetRow(R.id.selectFromGalleryLayout);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answers the gallery pick with a file Uri to EditPicActivityTest.picture(), as a gallery
        // app would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(EditPicActivityTest.picture())));

        EditPicActivity editor = follow(profile, EditPicActivity.class);
        // currentTask becomes null once the editor's background job ends. The edit button starts
        // another job, so the test waits again before saving.
        SignedIn.waitFor(() -> editor.currentTask == null);
        editor.editButton.performClick();
        SignedIn.waitFor(() -> editor.currentTask == null);
        editor.saveButton.performClick();
        returnResult(profile, editor);

        // The stored profile image changes only after the upload is answered, so the test compares
        // it with the URL the user had at sign-in.
        SignedIn.waitFor(() -> !user.getProfileImage().equals(
                MicroVideoApplication.instance.getSettings().getUser().getProfileImage()));
        String head = SignedIn.profile().getHead();
        assertEquals(head, MicroVideoApplication.instance.getSettings().getUser().getProfileImage());
        // Downloads the head image the server now serves and expects the saved edit, 20 pixels
        // wide and 40 high.
        try (InputStream in = new URL(head).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(20, served.getWidth());
            assertEquals(40, served.getHeight());
        }
        // The avatar fades in its new image through a TransitionDrawable whose layer 1 is the
        // incoming bitmap. A height of 40 shows that the uploaded picture, not the old avatar, is
        // displayed.
        SignedIn.waitFor(() -> profile.avatarView.getDrawable() instanceof TransitionDrawable && ((BitmapDrawable)
                ((TransitionDrawable) profile.avatarView.getDrawable()).getDrawable(1)).getBitmap().getHeight() == 40);
    }

    /**
     * The device's media store, which a started Intent asks to scan a file:// output (for a target
     * SDK below 30): it answers with the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; the other operations answer null or
            // 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraRowAsksTheCameraForAPictureFileAndEditsIt() throws Exception {
        SignedIn.signIn("sina");
        MyProfileActivity profile = open();
        // With storage removed, the camera row has nowhere to write the photo and answers with a
        // toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        profile.btnProfile$Click(null);
        tapSheetRow(R.id.takePhotoLayout);
        assertEquals(profile.getString(R.string.no_sdcard_for_photo), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the media store's authority, so the capture path's provider
        // call is answered with the file Uri.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        profile.btnProfile$Click(null);
        tapSheetRow(R.id.takePhotoLayout);
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
        // The camera is told to write into camera.jpg at the storage root through EXTRA_OUTPUT.
        assertEquals(Uri.fromFile(photo), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A camera writing to EXTRA_OUTPUT returns no data, so the profile must fall back on the
        // path it chose itself.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditPicActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the plain file path under "picture_path_key", not the Uri.
        assertEquals(photo.getPath(), edit.getStringExtra("picture_path_key"));
    }

    @Test
    public void changesTheName() throws Exception {
        User user = SignedIn.signIn("sina");
        MyProfileActivity profile = open();
        assertEquals(user.getUserName(), text(profile, R.id.tvName));
        profile.btnName$Click(null);
        EditUserNameActivity editor = follow(profile, EditUserNameActivity.class);
        // Appending the user's id makes the new name differ for each signed-in user.
        String name = "新名字_" + user.getId();
        editor.nameEdit.setText(name);
        // onRightClick is the editor's save action; returnResult below waits for it to finish.
        editor.onRightClick();
        returnResult(profile, editor);

        assertEquals(name, text(profile, R.id.tvName));
        assertEquals(name, MicroVideoApplication.instance.getSettings().getUser().getUserName());
        assertEquals(name, SignedIn.profile().getUsername());
    }

    @Test
    public void changesTheDescription() throws Exception {
        SignedIn.signIn("sina");
        MyProfileActivity profile = open();
        profile.btnDes$Click(null);
        EditUserDescActivity editor = follow(profile, EditUserDescActivity.class);
        ((EditText) editor.findViewById(R.id.edit_desc_edittext)).setText("Clips of my dog");
        editor.onRightClick();
        returnResult(profile, editor);

        assertEquals("Clips of my dog", text(profile, R.id.tvDes));
        assertEquals("Clips of my dog", MicroVideoApplication.instance.getSettings().getUser().getSummary());
        assertEquals("Clips of my dog", SignedIn.profile().getSummary());
    }

    @Test
    public void changesTheGenderWhichTheEditorsKeep() throws Exception {
        User user = SignedIn.signIn("sina");
        MyProfileActivity profile = open();
        // A user freshly signed in with Sina is shown as "男".
        assertEquals("男", text(profile, R.id.tvSex));
        profile.btnSex$Click(null);
        // The gender sheet reuses the avatar sheet's row ids. Its gallery row selects "女", which
        // the server stores as gender "2".
        tapSheetRow(R.id.selectFromGalleryLayout);
        SignedIn.waitFor(() -> "女".equals(text(profile, R.id.tvSex)));
        assertEquals("女", MicroVideoApplication.instance.getSettings().getUser().getSex());
        assertEquals("2", SignedIn.profile().getGender());

        // Saving a name afterwards must not reset the gender, so the server still holds "2".
        profile.btnName$Click(null);
        EditUserNameActivity editor = follow(profile, EditUserNameActivity.class);
        editor.nameEdit.setText("name" + user.getId());
        editor.onRightClick();
        returnResult(profile, editor);
        assertEquals("2", SignedIn.profile().getGender());

        profile.btnSex$Click(null);
        // The delete-image row selects "男", stored on the server as "1".
        tapSheetRow(R.id.deleteLocalImageLayout);
        SignedIn.waitFor(() -> "男".equals(text(profile, R.id.tvSex)));
        assertEquals("1", SignedIn.profile().getGender());
    }

    @Test
    public void bindsAndUnbindsQq() throws Exception {
        User user = SignedIn.signIn("sina");
        // The video count is persisted before binding, so the check below shows that the binding
        // merges into the stored user rather than replacing it.
        user.setVideo_count("7");
        MicroVideoApplication.instance.getSettings().persistUser(user);
        MyProfileActivity profile = open();
        String unbound = profile.getString(R.string.unbound_label);
        String bound = profile.getString(R.string.bound_label);
        assertEquals(unbound, text(profile, R.id.tvBindQQ));

        // Names the QQ account that Tencent authorizes. A random UUID keeps it bound to no other
        // user.
        Tencent.setAccount("qq-" + UUID.randomUUID());
        profile.btnQQBind$Click(null);
        // The QQ authorization returns through FakeOauthCallBackActivity, whose result is handed
        // back to the profile.
        returnResult(profile, follow(profile, FakeOauthCallBackActivity.class));
        Tencent.setAccount(null);
        SignedIn.waitFor(() -> bound.equals(text(profile, R.id.tvBindQQ)));
        assertTrue(MicroVideoApplication.instance.getSettings().getUser().checkQQValid());
        assertEquals("男", MicroVideoApplication.instance.getSettings().getUser().getSex());
        // The binding keeps what the stored user had.
        assertEquals("7", MicroVideoApplication.instance.getSettings().getUser().getVideo_count());

        // Zeroing the last click time gets past the rapid-click guard, since the bind click just
        // happened.
        profile.lastQQClickTime = 0;
        profile.btnQQBind$Click(null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.waitFor(() -> unbound.equals(text(profile, R.id.tvBindQQ)));
        assertFalse(MicroVideoApplication.instance.getSettings().getUser().checkQQValid());
        // Sina stays bound, because it is the platform the user signed in with.
        assertEquals(bound, text(profile, R.id.tvBindSina));
    }

    @Test
    public void bindsTencentWeiboThroughItsApp() throws Exception {
        SignedIn.signIn("qq");
        MyProfileActivity profile = open();
        AuthHelper.setAccount("tw-" + UUID.randomUUID());
        // Tencent Weibo binds without a result screen; the label changes once the binding is
        // answered.
        profile.btnTencentBind$Click(null);
        SignedIn.waitFor(() -> profile.getString(R.string.bound_label).equals(text(profile, R.id.tvBindTencent)));
        AuthHelper.setAccount(null);
        assertTrue(MicroVideoApplication.instance.getSettings().getUser().checkTencentValid());
    }

    @Test
    public void keepsTheLastBindingAndRefusesRapidClicks() throws Exception {
        SignedIn.signIn("sina");
        MyProfileActivity profile = open();
        // Sina is the only bound platform, so unbinding it is refused with a toast and no confirm
        // dialog.
        profile.btnSinaBind$Click(null);
        assertEquals(profile.getString(R.string.unbind_last_platform), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A second click straight after the first hits the rapid-click guard.
        profile.btnSinaBind$Click(null);
        assertEquals(profile.getString(R.string.click_too_fast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        SignedIn.signIn("sina");
        // A plain Activity registered as the main activity lets the test see the logout finish it.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        MicroVideoApplication.mainActivity = main;
        MyProfileActivity profile = open();
        profile.btnLogout$Click(null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the logout posted to the main looper before the assertions.
        ShadowLooper.idleMainLooper();

        assertNull(MicroVideoApplication.instance.getSettings().getUser());
        assertTrue(RequestManager.cookies.getCookieStore().getCookies().isEmpty());
        assertTrue(main.isFinishing());
        assertTrue(profile.isFinishing());
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(OAuthWeiboActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TOP makes the login screen close any activities above it in the task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
