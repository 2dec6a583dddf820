package com.dormetro.microvideo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BindUserResult;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.MainActivity;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app's launcher activity as Android would, with the
 * API replacement running, follows each screen that opens, and leaves a PNG of each in
 * target/screens/. A user of the replacement's data is signed in first, as the login screen
 * would, so the launcher opens the main screen; then the user is cleared and the app started
 * again, which opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {
    private static final int MAX_SCREENS = 5;

    @Test
    public void start() throws Exception {
        // The native graphics look up Java's buffer classes once, on first use: here, on this
        // thread. Left to an image loader's thread, the look-up at times fails and aborts the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        ApiServer.ensureStarted();
        File dir = new File("target/screens");
        dir.mkdirs();
        signIn("sina", "alice", "token-alice");
        launch(dir, "");
        // A second start with no user stored opens the login screen.
        MicroVideoApplication.instance.getSettings().clearUser();
        launch(dir, "nouser-");
    }

    /** Starts the launcher activity and follows each screen that opens, saving a PNG of each. */
    static void launch(File dir, String prefix) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        Intent intent = launch.setComponent(new ComponentName(found.get(0).activityInfo.packageName,
                found.get(0).activityInfo.name));
        for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            File png = new File(dir, prefix + i + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + png);
            intent = shadowOf(activity).getNextStartedActivity();
            if (activity instanceof MainActivity) {
                intent = openMineTab((MainActivity) activity, dir);
            }
        }
    }

    /** The fifth tab, Mine, as the user opens it; its header leads on to the user's home page. */
    static Intent openMineTab(MainActivity main, File dir) throws Exception {
        main.getTabButtons()[4].performClick();
        settle();
        save(main.getWindow().getDecorView(), new File(dir, "Mine.png"));
        main.findViewById(R.id.mine_header_layout).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Binds the account at /user/binding/ and stores the user, as the login screen does. */
    static void signIn(String platform, String account, String token) throws InterruptedException {
        AjaxParams params = new AjaxParams();
        params.put("platform", platform);
        params.put("account", account);
        params.put("token", token);
        final BindUserResult[] reply = new BindUserResult[1];
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).request("post",
                "https://api.videoapp.example/user/binding/", params, new DataCallback() {
                    @Override
                    public void loadDataSuccess(Object data) {
                        reply[0] = (BindUserResult) data;
                    }

                    @Override
                    public void loadDataError(Throwable error) {
                        throw new AssertionError(error);
                    }
                }, BindUserResult.class);
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        BindUserResult.Info info = reply[0].getData().getInfo();
        User user = new User();
        user.setId(info.getUserid());
        user.setUserName(info.getUsername());
        user.setProfileImage(info.getHead());
        user.setSummary(info.getSummary());
        user.setSinaWeiboTokan(info.getSina_token());
        user.setSinaWeiboUid(info.getSina_uid());
        MicroVideoApplication.instance.getSettings().persistUser(user);
    }

    /** Lets the replies of the API replacement arrive and the main thread handle them. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Draws the screen twice: images that arrived fade in from the first drawing on. */
    static void save(View view, File png) throws Exception {
        Bitmap bitmap = null;
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            }
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
            bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
