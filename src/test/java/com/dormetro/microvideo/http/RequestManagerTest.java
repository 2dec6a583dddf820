/*
 * Drives RequestManager against the API replacement, which is started once for the class, and
 * records which of the two DataCallback methods fires. Each test waits on the main looper for the
 * reply. One test shows that a server-side error code still arrives as success data, and the other
 * that a host that does not answer arrives as an error.
 */
package com.dormetro.microvideo.http;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BindUserResult;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ConnectException;

import stubs.api.ApiServer;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /** Records the one callback of a request. */
    static class Reply implements DataCallback {
        Object data;
        Throwable error;
        /**
         * Either callback sets this, so await can stop polling however the request ends.
         */
        boolean done;

        @Override
        public void loadDataSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void loadDataError(Throwable error) {
            this.error = error;
            done = true;
        }

        /** Runs the main looper until the callback has come. */
        Reply await() throws InterruptedException {
            // Polls up to 200 times at 25 ms each, about five seconds in all. Each pass runs
            // pending main-looper tasks, so a callback posted there gets to run.
            for (int i = 0; i < 200 && !done; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // Fails here rather than returning a Reply with neither data nor error set.
            assertTrue("no reply", done);
            return this;
        }
    }

    @BeforeClass
    public static void startServer() {
        ApiServer.ensureStarted();
    }

    private Reply request(String method, String url, AjaxParams params, Class<?> type) throws Exception {
        Reply reply = new Reply();
        // The Reply is the callback, and type names the class the reply body is parsed into.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).request(method, url, params, reply, type);
        return reply.await();
    }

    @Test
    public void deliversTheServersErrorCode() throws Exception {
        AjaxParams bind = new AjaxParams();
        bind.put("platform", "sina");
        bind.put("account", "nobody");
        // Binds an account name the replacement has no user for, and sends no token.
        Reply reply = request("post", "https://api.videoapp.example/user/binding/", bind, BindUserResult.class);
        assertNull(reply.error);
        // A code other than "E00000000" still comes through loadDataSuccess with no error, so
        // callers have to check the code themselves.
        assertNotEquals("E00000000", ((BindUserResult) reply.data).getCode());
    }

    @Test
    public void reportsAHostThatDoesNotAnswer() throws Exception {
        // Nothing answers on port 9 of this host. The test expects the failure in loadDataError as
        // a ConnectException, with no data delivered.
        Reply reply = request("get", "http://api.example:9/feed/notify/", new AjaxParams(), BindUserResult.class);
        assertNull(reply.data);
        assertTrue(reply.error instanceof ConnectException);
    }
}
