package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BindUserResult;
import com.dormetro.microvideo.types.RequestResult;
import com.dormetro.microvideo.types.User;

import net.tsz.afinal.http.AjaxParams;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

import static org.junit.Assert.assertTrue;

/**
 * Signs a new user in on the API replacement (binding a fresh account) and stores it as the app's
 * user; waits for the replies of the API replacement.
 */
class SignedIn {

    /** Binds a fresh account of the platform and stores the user the reply describes. */
    static User signIn(String platform) throws Exception {
        ApiServer.ensureStarted();
        AjaxParams params = new AjaxParams();
        params.put("platform", platform);
        params.put("token", "token-" + UUID.randomUUID());
        params.put("account", "u" + UUID.randomUUID().toString().substring(0, 8));
        BindUserResult.Info info = ((BindUserResult) post("https://api.videoapp.example/user/binding/",
                params, BindUserResult.class)).getData().getInfo();
        User user = new User();
        user.setId(info.getUserid());
        user.setUserName(info.getUsername());
        user.setSex("1".equals(info.getGender()) ? "男" : "女");
        user.setSummary(info.getSummary());
        user.setProfileImage(info.getHead());
        user.setSinaWeiboTokan(info.getSina_token());
        user.setTencentWeiboTokan(info.getTencent_token());
        user.setQqTokan(info.getQq_token());
        MicroVideoApplication.instance.getSettings().persistUser(user);
        return user;
    }

    /** The signed-in user's profile as the API replacement holds it (gender included). */
    static BindUserResult.Info profile() throws Exception {
        return ((BindUserResult) post("http://api.example/user/profile/", new AjaxParams(),
                BindUserResult.class)).getData().getInfo();
    }

    /** Publishes a small clip as the signed-in user, on the topic given (or none). */
    static void publish(String title, String topicid) throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        AjaxParams params = new AjaxParams();
        params.put("title", title);
        params.put("topicid", topicid);
        params.put("video", video);
        post("https://api.upload.example/feed/publish/", params, RequestResult.class);
    }

    static Object post(String url, AjaxParams params, Class<?> type) throws Exception {
        final Object[] reply = new Object[1];
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).request("post", url, params,
                new DataCallback() {
                    @Override
                    public void loadDataSuccess(Object data) {
                        reply[0] = data;
                    }

                    @Override
                    public void loadDataError(Throwable error) {
                        reply[0] = error;
                    }
                }, type);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
