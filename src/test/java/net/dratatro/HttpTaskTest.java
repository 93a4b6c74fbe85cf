package net.dratatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.tracker.ads.TestAds;
import app.tracker.ads.cache.CacheManager;

import com.fodlab.probe.net.HttpRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private static final String UPLOAD = LocalServer.BASE + "/probe/upload";
    private final Context context = RuntimeEnvironment.getApplication();

    /** Every call the task makes, in order. */
    private static final class Calls implements ResponseCallback {
        /**
         * Kept in call order so a test can check each post made exactly one callback.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            calls.add("success " + result);
        }

        @Override
        public void onFail(int code) {
            calls.add("fail " + code);
        }
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        TestAds.newCache();
    }

    private static void post(String url, String body, ResponseCallback callback) {
        // run() on the test thread makes the request synchronously, so the callback has fired by
        // the time post returns.
        new RequestDispatcher(new HttpRequest(new HttpTask(HttpRequest.Handler.Method.POST, url, body,
                Collections.singletonMap("Content-Type", "application/json"), 5000, callback))).run();
    }

    @Test
    public void reportsTheBodyOrTheFailureOnce() throws Exception {
        Calls calls = new Calls();
        post(UPLOAD, "{\"networkId\":4}", calls);
        post(UPLOAD, "not json", calls);
        int closedPort;
        // Port 0 binds a free port; once the socket closes nothing listens there, so the
        // connection fails and is reported as -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        post("http://127.0.0.1:" + closedPort + "/probe/upload", "{}", calls);
        // One callback per post: the server's JSON body on success, its status 400 for a non-JSON
        // body, -1 when unreachable.
        assertEquals(List.of("success {\"code\":0}", "fail 400", "fail -1"), calls.calls);
    }

    @Test
    public void keepsTheCacheInStepWithUploads() throws Exception {
        CacheManager cache = CacheManager.getInstance(context);
        // The cache is new after setUp, so both keys are added fresh.
        assertTrue(cache.add("sent"));
        assertTrue(cache.add("refused"));
        CountDownLatch saved = new CountDownLatch(1);
        post(UPLOAD, "{\"networkId\":4}", new CacheSubmitCallback(context, saved::countDown));
        // The callback saves asynchronously and signals the latch when done; a successful upload
        // leaves "refused" stored.
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        assertTrue(stored().contains("refused"));
        // A failed upload through ResultLogger drops its key ("refused") from the stored set.
        post(UPLOAD, "not json", new ResultLogger(context, "refused"));
        assertEquals(Collections.singleton("sent"), stored());
        // add is false for a key still stored and true again once it has been removed.
        assertFalse(cache.add("sent"));
        assertTrue(cache.add("refused"));
    }

    /**
     * The same preferences ProbeManagerTest reads for uploaded keys.
     */
    private java.util.Set<String> stored() {
        return context.getSharedPreferences("probe_cache", Context.MODE_PRIVATE)
                .getStringSet("uploaded", Collections.<String>emptySet());
    }
}
