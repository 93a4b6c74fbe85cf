package chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.http.dispatch.JsonResponseCallback;
import server.LocalServer;

/**
 * The chat API client's calls, through SdkApiClient.getInstance(), against the local server's chat
 * tenant (domain 127.0.0.1:18080, app key udesk-app-key, app id udesk-app-id).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkApiClientTest {

    static final String DOMAIN = "127.0.0.1:18080";
    static final String KEY = "udesk-app-key";
    static final String APP_ID = "udesk-app-id";
    /**
     * Robot calls take this URL, while the other calls build theirs from DOMAIN.
     */
    static final String ROBOT_URL = LocalServer.BASE + "/robot";

    final SdkApiClient client = SdkApiClient.getInstance();
    /**
     * A random token makes each test a new customer, so records left on the server by other tests
     * never match this one.
     */
    final String sdkToken = "player-" + UUID.randomUUID();

    /** Records the one outcome of a call and the thread it came on. */
    static final class Result implements ChatCallback {
        /**
         * The count is one: only the first outcome is waited for.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String success;
        String failure;
        boolean onMainThread;

        @Override
        public void onSuccess(String respText) {
            success = respText;
            finish();
        }

        @Override
        public void onFail(String errorMsg) {
            failure = errorMsg;
            finish();
        }

        private void finish() {
            // The thread is recorded when the callback runs. json() requires it to be the main
            // thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done.countDown();
        }

        /** Waits for the reply, which must be a success on the main thread with status 0. */
        JSONObject json() throws Exception {
            await(done);
            // The failure text is used as the assertion message, so a failed test shows the
            // client's error.
            assertNull(failure, failure);
            assertTrue(onMainThread);
            JSONObject json = new JSONObject(success);
            assertEquals(0, json.getInt("status"));
            return json;
        }

        String failure() throws Exception {
            await(done);
            // A failure must come without any success having been recorded.
            assertNull(success);
            return failure;
        }
    }

    static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted work only when idled. Callbacks posted to the
            // main thread need this loop to ever arrive.
            shadowOf(Looper.getMainLooper()).idle();
            // The HTTP work runs on other threads; the short sleep lets it progress between idles.
            Thread.sleep(5);
        }
        // After 10 s without an outcome, the test fails with this message.
        assertEquals("no reply in time", 0, latch.getCount());
    }

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    /** customerInit as UdeskHelper calls it; answers the server's customer record. */
    JSONObject customerInit() throws Exception {
        Result result = new Result();
        // APP_ID is passed twice, and the optional arguments are null, as UdeskHelper calls it.
        client.customerInit(RuntimeEnvironment.getApplication(), DOMAIN, KEY, sdkToken, APP_ID,
                null, null, null, APP_ID, null, result);
        return result.json().getJSONObject("customer");
    }

    @Test
    public void customerInitThenAgentInfo() throws Exception {
        JSONObject customer = customerInit();
        assertFalse(customer.getString("id").isEmpty());
        assertEquals(sdkToken, customer.getString("sdk_token"));
        assertEquals("customer_token", customer.getString("primary_key"));

        Result agent = new Result();
        client.agentInfo(DOMAIN, KEY, sdkToken, null, "2", false, APP_ID, null, null, null, agent);
        JSONObject reply = agent.json();
        // Group 2's first agent is offline, so the online one takes the session.
        assertEquals("103", reply.getJSONObject("agent").getString("id"));
        assertTrue(reply.getInt("im_sub_session_id") > 0);
        LocalServer.Request sent = last("/open_api_v1/agent_info");
        // The body is sent form-encoded, not as JSON.
        assertTrue(sent.headers.getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertTrue(sent.bodyText().contains("queue_mode=cannel_mark"));
        // The null arguments add no redirect field to the body.
        assertFalse(sent.bodyText().contains("redirect"));
    }

    @Test
    public void messagesSavedAreFetchedOnReconnect() throws Exception {
        String customerId = customerInit().getString("id");
        Result saved = new Result();
        // The "&" in the content must survive form encoding. It is read back intact when the
        // messages are fetched.
        client.messageSave(DOMAIN, KEY, sdkToken, APP_ID, customerId, "101", "7", "sent", "message", "hello & welcome",
                "m-1", System.currentTimeMillis(), 1, null, null, 0, null, null, saved);
        assertEquals("m-1", saved.json().getString("message_id"));
        Result queued = new Result();
        client.queueMessageSave(DOMAIN, KEY, sdkToken, APP_ID, customerId, "message", "still there?", "m-2",
                System.currentTimeMillis(), 2, null, null, queued);
        queued.json();

        Result fetched = new Result();
        // Reconnect returns both the agent message and the queued one, in the order they were
        // saved.
        client.reconnectV4Messages(DOMAIN, KEY, sdkToken, APP_ID, null, fetched);
        JSONArray messages = fetched.json().getJSONArray("messages");
        assertEquals(2, messages.length());
        JSONObject content = messages.getJSONObject(0).getJSONObject("reply").getJSONObject("content");
        assertEquals("hello & welcome", content.getJSONObject("data").getString("content"));
        // The sub-session id is the "7" given to messageSave, returned as a string.
        assertEquals("7", content.getString("im_sub_session_id"));
        assertEquals("m-2", messages.getJSONObject(1).getString("message_id"));
    }

    @Test
    public void leftMessagesAreListedAsTicketRepliesByPage() throws Exception {
        customerInit();
        Result first = new Result();
        // Two different calls leave a message. Both are listed as ticket replies below.
        client.putReplies(DOMAIN, KEY, sdkToken, APP_ID, "My diamonds are gone", "r-1", first);
        first.json();
        Result second = new Result();
        client.putIMReplies(DOMAIN, KEY, sdkToken, APP_ID, "Please call me", "r-2", "message", null, null, null, second);
        second.json();

        Result page = new Result();
        client.getTicketReplies(DOMAIN, KEY, sdkToken, APP_ID, 2, 1, page);
        JSONObject reply = page.json();
        // The total counts both replies, while this page holds one, the later reply.
        assertEquals(2, reply.getInt("total"));
        assertEquals(1, reply.getJSONArray("replies").length());
        assertEquals("Please call me", reply.getJSONArray("replies").getJSONObject(0).getString("content"));
    }

    @Test
    public void surveyIsOfferedVotedAndRefusesAnUnknownOption() throws Exception {
        // A fresh session id means no survey exists for it yet.
        String session = UUID.randomUUID().toString();
        Result survey = new Result();
        client.imSurveyNew(DOMAIN, KEY, sdkToken, APP_ID, session, survey);
        assertEquals(3, survey.json().getJSONObject("survey").getJSONArray("options").length());

        Result unknown = new Result();
        // Option "9" is not among the three offered. The failure text starts with the HTTP status
        // 404.
        client.putSurveyVote(DOMAIN, KEY, sdkToken, "101", "c-1", "9", APP_ID, session, "default", null, null, unknown);
        assertTrue(unknown.failure(), unknown.failure().startsWith("404"));
        // A refused vote stores nothing.
        assertFalse(hasSurvey(session));

        Result vote = new Result();
        client.putSurveyVote(DOMAIN, KEY, sdkToken, "101", "c-1", "1", APP_ID, session, "default", "quick", "kind", vote);
        vote.json();
        assertTrue(hasSurvey(session));
    }

    boolean hasSurvey(String session) throws Exception {
        Result result = new Result();
        client.hasSurvey(DOMAIN, KEY, sdkToken, "101", "c-1", APP_ID, session, result);
        return result.json().getBoolean("has_survey");
    }

    @Test
    public void robotAnswersOnItsOwnUrl() throws Exception {
        Result init = new Result();
        client.robotInit(RuntimeEnvironment.getApplication(), DOMAIN, KEY, sdkToken, APP_ID, null, null, null,
                APP_ID, null, ROBOT_URL, "model-1", init);
        // The session id from init is used by every later robot call.
        int session = init.json().getInt("session_id");

        Result message = new Result();
        client.robotMessage(DOMAIN, KEY, sdkToken, APP_ID, ROBOT_URL, "c-1", session, "message", "recharge", "m-1",
                System.currentTimeMillis(), 1, null, null, null, message);
        assertEquals("Open the shop and pick a diamond pack.", message.json().getString("answer"));

        Result tips = new Result();
        client.robotTips(DOMAIN, KEY, sdkToken, APP_ID, ROBOT_URL, "c-1", session, "account", tips);
        assertEquals(2, tips.json().getJSONArray("tips").getJSONObject(0).getInt("id"));

        Result hit = new Result();
        client.robotHit(DOMAIN, KEY, sdkToken, APP_ID, ROBOT_URL, "m-2", session, 1, "Why?", 3, 1, hit);
        assertEquals("Play-time limits apply to players under 18.", hit.json().getString("answer"));

        Result vote = new Result();
        client.robotSessionSurvey(DOMAIN, KEY, sdkToken, APP_ID, ROBOT_URL, session, 1, "helpful", vote);
        vote.json();
        Result has = new Result();
        client.robotSessionHasSurvey(DOMAIN, KEY, sdkToken, APP_ID, ROBOT_URL, session, has);
        assertTrue(has.json().getBoolean("has_survey"));
    }

    @Test
    public void articlesAreListedFetchedAndSearchedWithSignedUrls() throws Exception {
        Result list = new Result();
        // The article calls take no sdkToken, only the key and app id.
        client.listArticlesJsonApi(DOMAIN, KEY, APP_ID, list);
        assertEquals(3, list.json().getJSONArray("articles").length());

        Result one = new Result();
        client.articlesJsonById(DOMAIN, KEY, 2, APP_ID, one);
        assertEquals("Lost account", one.json().getJSONObject("article").getString("subject"));

        // The search signs the raw query while the URL carries it encoded.
        Result search = new Result();
        // The query contains spaces, so its encoded and raw forms differ.
        client.articlesSearchJsonApi(DOMAIN, KEY, "Play-time limits", APP_ID, search);
        JSONArray found = search.json().getJSONArray("articles");
        assertEquals(1, found.length());
        assertEquals(3, found.getJSONObject(0).getInt("id"));
    }

    @Test
    public void tracesAndOrdersArePostedToSignedUrls() throws Exception {
        Result trace = new Result();
        client.putBehaviorTraces(DOMAIN, KEY, sdkToken, APP_ID, new JSONObject().put("page", "shop"), trace);
        // The count is 1 because the token is new to this test.
        assertEquals(1, trace.json().getInt("count"));
        Result order = new Result();
        client.putCustomerOrders(DOMAIN, KEY, sdkToken, APP_ID, new JSONObject().put("order_no", "o-1"), order);
        assertEquals(1, order.json().getInt("count"));

        Result init = new Result();
        client.traceInit(DOMAIN, KEY, sdkToken, APP_ID, init);
        JSONObject reply = init.json();
        assertTrue(reply.getBoolean("trace_enabled"));
        // Only the behavior trace is counted here, not the order.
        assertEquals(1, reply.getInt("traces"));
    }

    @Test
    public void pushStatusIsStored() throws Exception {
        Result result = new Result();
        client.sdkPushStatus(DOMAIN, KEY, sdkToken, "on", "device-1", APP_ID, result);
        JSONObject reply = result.json();
        assertEquals("on", reply.getString("push_status"));
        assertEquals("device-1", reply.getString("device_token"));
    }

    @Test
    public void uploadPolicyIsAskedOnlyWithAnAppId() throws Exception {
        // The server's request log grows across tests, so counts are compared against this
        // starting value.
        int before = LocalServer.received("/open_api_v1/upload").size();
        Result silent = new Result();
        // An empty app id is refused in the client, so no upload request reaches the server.
        client.uploadFile(DOMAIN, KEY, sdkToken, "", "photo.png", silent);
        assertEquals(before, LocalServer.received("/open_api_v1/upload").size());

        Result result = new Result();
        client.uploadFile(DOMAIN, KEY, sdkToken, APP_ID, "photo 1.png", result);
        JSONObject policy = result.json();
        // The space in the file name is kept as given in the returned key.
        assertEquals("photo 1.png", policy.getString("key"));
        assertEquals("sdk.upload", policy.getString("oss_marking"));
        // This is read only now: its failure is posted to the main thread, and the wait on the
        // other call has idled the looper.
        assertEquals("Parameter error", silent.failure);
    }

    @Test
    public void customRequestSendsItsBodyAsGivenAndHearsErrors() throws Exception {
        JSONObject body = new JSONObject(client.buildBaseParamMap(sdkToken, KEY, APP_ID))
                .put("status", "off").put("device_token", "device-2");
        // A custom request goes to the URL exactly as given, not to one built from DOMAIN.
        String url = LocalServer.BASE + ApiConstants.Endpoints.SDK_PUSH_STATUS;
        Reply ok = new Reply();
        client.sendCustomRequest(url, body.toString(), "POST", ok);
        await(ok.done);
        assertEquals("off", new JSONObject(ok.text).getString("push_status"));
        // Here the body is sent as JSON, unlike the form-encoded API calls.
        assertTrue(last(ApiConstants.Endpoints.SDK_PUSH_STATUS).headers.getFirst("Content-Type").startsWith("application/json"));

        Reply refused = new Reply();
        // Changing only sdk_token after the base params makes the server refuse with 401, reported
        // as the HTTP code.
        client.sendCustomRequest(url, body.put("sdk_token", "someone-else").toString(), "POST", refused);
        await(refused.done);
        assertEquals(401, refused.code);
    }

    static final class Reply extends JsonResponseCallback {
        final CountDownLatch done = new CountDownLatch(1);
        String text;
        int code;

        @Override
        public void onSuccess(String respText) {
            text = respText;
            done.countDown();
        }

        @Override
        public void onFailure(int httpCode, String errorMsg) {
            // Only the code is kept; the error message is ignored.
            code = httpCode;
            done.countDown();
        }
    }

    @Test
    public void missingArgumentIsRefusedAndNothingIsSent() throws Exception {
        // This prefix covers every API path, so any request at all would raise the count.
        int before = LocalServer.received("/open_api_v1/").size();
        Result result = new Result();
        client.agentInfo(DOMAIN, KEY, "", null, null, false, APP_ID, null, null, null, result);
        // It is read without waiting, because the refusal for an empty token arrives during the
        // call itself.
        assertEquals("Parameter error", result.failure);
        // A search whose URL cannot be built sends nothing and answers nothing.
        Result search = new Result();
        client.articlesSearchJsonApi(DOMAIN, KEY, null, APP_ID, search);
        // The sleep and idle give any stray request or callback time to show up before the checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, LocalServer.received("/open_api_v1/").size());
        // The latch still at 1 means neither callback ran.
        assertEquals(1, search.done.getCount());
    }

    @Test
    public void languageCodeIsTheServersForEnglishAndTaiwanAndTheLanguageOtherwise() {
        // The locale is static, so it is restored for the tests that follow.
        Locale saved = LocaleUtil.currentLocale;
        try {
            LocaleUtil.currentLocale = Locale.ENGLISH;
            // English maps to "en-us" and Taiwan to "zh-TW"; any other locale gives only its
            // language code.
            assertEquals("en-us", LocaleUtil.getLanguageCode());
            LocaleUtil.currentLocale = Locale.TAIWAN;
            assertEquals("zh-TW", LocaleUtil.getLanguageCode());
            LocaleUtil.currentLocale = Locale.GERMAN;
            assertEquals("de", LocaleUtil.getLanguageCode());
        } finally {
            LocaleUtil.currentLocale = saved;
        }
    }

    static LocalServer.Request last(String prefix) {
        java.util.List<LocalServer.Request> received = LocalServer.received(prefix);
        assertNotNull(received);
        // This is the most recent request; it throws if the prefix has none.
        return received.get(received.size() - 1);
    }
}
