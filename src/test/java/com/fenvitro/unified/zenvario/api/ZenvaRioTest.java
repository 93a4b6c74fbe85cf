package com.fenvitro.unified.zenvario.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitro.unified.zenvario.R;
import com.fenvitro.unified.zenvario.api.agetip.AgeTipsListener;
import com.fenvitro.unified.zenvario.api.event.EventManager;
import com.fenvitro.unified.zenvario.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.zenvario.api.timelimit.TimeLimit;
import com.fenvitro.unified.zenvario.api.user.User;
import com.fenvitro.unified.zenvario.internal.manger.gamecompliance.AgeTipsActivity;
import com.fenvitro.unified.zenvario.internal.manger.gamecompliance.HealthGameActivity;
import com.fenvitro.unified.zenvario.internal.manger.realname.RealNameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import core.account.AccountManager;
import core.playtime.PlayTimeStorage;
import server.LocalServer;
import timelimit.TimeCalibration;
import timelimit.TimeLimitManager;
import we.studio.embed.EmbedSDK;
import zenvario.realname.LoginoutResult;
import zenvario.realname.RealNameQueryResult;
import zenvario.realname.RealNameServer;

@RunWith(RobolectricTestRunner.class)
public class ZenvaRioTest {
    // In the local server's register (stubs/server/data/antiaddiction/identities.json).
    private static final String ADULT_NAME = "张伟";
    private static final String ADULT_ID = "110101199001011237";
    private static final String MINOR_NAME = "李娜";
    private static final String MINOR_ID = "440305201501014568"; // born 2015-01-01
    private static final String PENDING_NAME = "王芳";
    private static final String PENDING_ID = "320102201201017890";
    /**
     * One minute in milliseconds: 60 × 1000 = 60000.
     */
    private static final long MINUTE = 60 * 1000L;

    private Application app;
    private IFunction zenvaRio;
    private final AtomicReference<User> finished = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        zenvaRio = ZenvaRio.getInstance();
        // "100001" is the app id that real-name requests carry.
        zenvaRio.init(app, "100001");
    }

    /** Each test is one run of the app: stop the play-time loop and start the SDK afresh. */
    @After
    public void tearDown() {
        // The loop's thread is stopped before the manager is replaced, so it cannot keep ticking
        // into the next test.
        TimeLimitManager.INSTANCE.handlerThread.quit();
        TimeLimitManager.INSTANCE = new TimeLimitManager();
        ZenvaRio.instance = null;
        AccountManager.INSTANCE = new AccountManager();
        PlayTimeStorage.INSTANCE = new PlayTimeStorage();
        EventManager.INSTANCE = new EventManager();
        // This clears any server time a test set, so the clock follows the device again.
        TimeCalibration.serverTimeBase = 0;
        // null goes back to the default server after tests that pointed elsewhere.
        ZenvaRio.setTestServer(null);
    }

    @Test
    public void sdkPageVerifiesMinorAndKeepsAge() throws Exception {
        zenvaRio.realName(finished::set);
        RealNameActivity page = openPage(RealNameActivity.class);
        submit(page, MINOR_NAME, MINOR_ID);
        // Both the callback and the event are awaited, since they may arrive in either order.
        await(() -> finished.get() != null && !EmbedSDK.EVENTS.isEmpty());

        // The age is the year difference alone, which fits a birthday on January 1. For example,
        // 2025 - 2015 = 10.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 2015;
        User user = finished.get();
        assertTrue(user.getRealNameResult().isSuccess());
        assertTrue(user.isChild());
        assertEquals(age, user.getAge());
        assertTrue(page.isFinishing());
        assertEquals("w_real_name_auth{result=1, value=" + age + "}", last(EmbedSDK.EVENTS));
        // The next run reads the stored account.
        AccountManager.INSTANCE = new AccountManager();
        assertTrue(zenvaRio.getUser().isChild());
        assertEquals(age, zenvaRio.getUser().getAge());
        // A child until the 18th birthday.
        Calendar clock = Calendar.getInstance();
        clock.set(2032, Calendar.DECEMBER, 31);
        // Age follows server time, not the device clock. December 31, 2032 still gives 17; January
        // 1, 2033 gives an adult.
        TimeCalibration.setServerTime(clock.getTimeInMillis());
        assertEquals(17, zenvaRio.getUser().getAge());
        clock.set(2033, Calendar.JANUARY, 1);
        TimeCalibration.setServerTime(clock.getTimeInMillis());
        assertTrue(zenvaRio.getUser().isAdult());
    }

    @Test
    public void sdkPageRefusesBadIdWithoutRequestAndCloses() throws Exception {
        assertTrue(zenvaRio.getUser().isTourist());
        assertTrue(zenvaRio.getUser().getRealNameResult().isInitial());
        // The request log grows across tests, so only new requests are compared.
        int requests = LocalServer.received("/antiaddiction/").size();
        zenvaRio.realName(finished::set);
        RealNameActivity page = openPage(RealNameActivity.class);

        submit(page, ADULT_NAME, "110101199001011238"); // wrong check digit
        assertEquals(app.getString(R.string.realname_idNumber_invalid), ShadowToast.getTextOfLatestToast());
        submit(page, ADULT_NAME, "110101199002301236"); // no such date
        // A local refusal leaves the page open and the callback unanswered.
        assertFalse(page.isFinishing());
        assertNull(finished.get());

        page.findViewById(R.id.realname_close_button).performClick();
        await(() -> finished.get() != null);
        assertTrue(page.isFinishing());
        assertTrue(finished.get().isTourist());
        // A refusal reports result=0 with no age value.
        assertEquals("w_real_name_auth{result=0}", last(EmbedSDK.EVENTS));
        // Both bad ids were refused locally without any request.
        assertEquals(requests, LocalServer.received("/antiaddiction/").size());
    }

    @Test
    public void givenDataVerifiesAdult() throws Exception {
        zenvaRio.realName(ADULT_NAME, ADULT_ID, finished::set);
        await(() -> finished.get() != null);

        User user = finished.get();
        assertTrue(user.isAdult());
        // The player id returned for a verified user has 32 characters.
        assertEquals(32, user.getRealNameResult().getPlayerId().length());
        JSONObject sent = new JSONObject(last(LocalServer.received("/antiaddiction/realname")).bodyText());
        assertEquals(ADULT_ID, sent.getString("idNum"));
        assertEquals("100001", sent.getString("appId"));
        // The id number is never written to the log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(ADULT_ID)));
    }

    @Test
    public void givenDataFailingLocalCheckIsRefusedWithoutRequest() throws Exception {
        int requests = LocalServer.received("/antiaddiction/").size();
        // A one-character name fails the local check before any request is made.
        zenvaRio.realName("张", ADULT_ID, finished::set);
        // Idling alone is enough here because the refusal is posted straight to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finished.get().isTourist());
        assertEquals(app.getString(R.string.realname_name_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("w_real_name_auth{result=0}", last(EmbedSDK.EVENTS));
        assertEquals(requests, LocalServer.received("/antiaddiction/").size());
    }

    @Test
    public void refusedOrUnansweredRealNameLeavesTourist() throws Exception {
        zenvaRio.realName("张三", ADULT_ID, finished::set); // the register holds another name
        await(() -> finished.get() != null);
        assertTrue(finished.get().getRealNameResult().isFail());
        assertTrue(finished.get().isTourist());

        finished.set(null);
        // Nothing answers at this address, so the request fails and the result must be a failure.
        ZenvaRio.setTestServer("http://127.0.0.1:1/");
        zenvaRio.realName(ADULT_NAME, ADULT_ID, finished::set);
        await(() -> finished.get() != null);
        assertTrue(finished.get().getRealNameResult().isFail());
    }

    @Test
    public void processingResultIsQueriedAgainAfterInterval() throws Exception {
        zenvaRio.realName(PENDING_NAME, PENDING_ID, finished::set);
        await(() -> finished.get() != null);
        assertTrue(finished.get().getRealNameResult().isProcessing());
        // The ai of the pending result is what the later query sends.
        String ai = AccountManager.INSTANCE.getAccountInfo(app).getRealNameResult().getAi();

        // The next start, a day later.
        TimeCalibration.setServerTime(System.currentTimeMillis() + 25 * 60 * MINUTE);
        // A new init finds the pending result and queries it again.
        zenvaRio.init(app, "100001");
        await(() -> zenvaRio.getUser().getRealNameResult().isSuccess());

        JSONObject sent = new JSONObject(last(LocalServer.received("/antiaddiction/realname/query")).bodyText());
        assertEquals(ai, sent.getString("ai"));
        assertTrue(zenvaRio.getUser().isChild());
        assertTrue(PlayTimeStorage.INSTANCE.getQueryRealNameTime(app) > 0);
    }

    @Test
    public void statusQueryAnswersItsCaller() throws Exception {
        zenvaRio.realName(PENDING_NAME, PENDING_ID, finished::set);
        await(() -> finished.get() != null);
        String ai = AccountManager.INSTANCE.getAccountInfo(app).getRealNameResult().getAi();
        List<RealNameQueryResult> answers = new CopyOnWriteArrayList<>();
        RealNameServer.queryRealNameStatus(app, ai, answers::add);
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0).isSuccess());

        ZenvaRio.setTestServer("http://127.0.0.1:1/");
        RealNameServer.queryRealNameStatus(app, ai, answers::add);
        await(() -> answers.size() == 2);
        // An unanswered status query gives null, not a failed result.
        assertNull(answers.get(1));
    }

    @Test
    public void unreadableUserEventReplyIsNoSuccess() {
        // A body that is not JSON reads as no success instead of throwing.
        assertFalse(LoginoutResult.fromServer("<html>Bad Gateway</html>").isSuccess());
    }

    @Test
    public void touristIsLimitedByTotalPlayTime() {
        // A tourist is limited at 60 minutes of total play: 57 played leaves 3 × MINUTE = 180000
        // ms.
        PlayTimeStorage.INSTANCE.addPlayDuration(app, 57 * MINUTE);
        TimeLimit tip = zenvaRio.checkTimeLimitStatus();
        // Reason 1 is the tourist total-time limit.
        assertEquals(1, tip.getReason());
        assertEquals(3 * MINUTE, tip.getTimeToLimit());
        assertEquals(app.getString(R.string.timelimit_tourist) + app.getString(R.string.timelimit_remaining, 3),
                tip.getLimitTip().getDesc());

        // Reaching exactly 60 minutes limits play, with no remaining-time text.
        PlayTimeStorage.INSTANCE.addPlayDuration(app, 3 * MINUTE);
        TimeLimit limit = zenvaRio.checkTimeLimitStatus();
        assertTrue(limit.isLimit());
        assertEquals(0, limit.getTimeToLimit());
        assertEquals(app.getString(R.string.timelimit_tourist), limit.getLimitTip().getDesc());
    }

    @Test
    public void minorIsLimitedOutsideAllowedHours() throws Exception {
        zenvaRio.realName(MINOR_NAME, MINOR_ID, finished::set);
        await(() -> finished.get() != null);
        Calendar clock = Calendar.getInstance();
        // Only the hour is set; the date and minutes stay those of now.
        clock.set(Calendar.HOUR_OF_DAY, 12);
        TimeCalibration.setServerTime(clock.getTimeInMillis());
        assertFalse(zenvaRio.checkTimeLimitStatus().isLimit());

        clock.set(Calendar.HOUR_OF_DAY, 23);
        TimeCalibration.setServerTime(clock.getTimeInMillis());
        TimeLimit limit = zenvaRio.checkTimeLimitStatus();
        // Reason 2 is the minors' night-hours limit, which takes effect at once.
        assertEquals(2, limit.getReason());
        assertEquals(0, limit.getTimeToLimit());
        assertEquals(app.getString(R.string.timelimit_child_night), limit.getLimitTip().getDesc());
    }

    @Test
    public void healthPageTellsListener() {
        List<String> calls = new ArrayList<>();
        zenvaRio.showHealthGamePage(new HealthGameTipsListener() {
            @Override
            public void onHealthGameTipsOpen() {
                calls.add("open");
            }

            @Override
            public void onHealthGameTipsClose() {
                calls.add("close");
            }

            @Override
            public void onHealthGameTipsOpenFail(String msg) {
                calls.add("fail");
            }
        });
        HealthGameActivity page = openPage(HealthGameActivity.class);
        assertEquals(app.getString(R.string.health_game_advice),
                ((TextView) page.findViewById(R.id.health_game_text)).getText().toString());
        page.findViewById(R.id.health_game_close_button).performClick();
        assertTrue(page.isFinishing());
        // Only open and close are reported, in that order; a failure callback must not appear.
        assertEquals(Arrays.asList("open", "close"), calls);
    }

    @Test
    public void ageTipsIconOpensAgeTipsPage() {
        List<String> calls = new ArrayList<>();
        FrameLayout gameView = new FrameLayout(app);
        zenvaRio.showAgeTipsIcon(gameView, new AgeTipsListener() {
            @Override
            public void onIconShowSuccess() {
                calls.add("shown");
            }

            @Override
            public void onIconShowFail(String msg) {
                calls.add("fail");
            }

            @Override
            public void onIconClick() {
                calls.add("click");
            }

            @Override
            public void onAgeTipsOpen() {
                calls.add("open");
            }

            @Override
            public void onAgeTipsClose() {
                calls.add("close");
            }
        });
        // The icon is added by a posted task, which runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) gameView.getChildAt(0);
        assertEquals(R.drawable.age_tips_12, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        AgeTipsActivity page = openPage(AgeTipsActivity.class);
        assertEquals(zenvaRio.getGameComplianceInfo().getAgeTips(),
                ((TextView) page.findViewById(R.id.age_tips_desc_text)).getText().toString());
        page.findViewById(R.id.age_tips_close_button).performClick();
        assertEquals(Arrays.asList("shown", "click", "open", "close"), calls);

        byte[] png = zenvaRio.getAgeTipsImageByteArray();
        // Only the first four bytes are compared, the start of the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void logoutClearsPlayerState() throws Exception {
        zenvaRio.realName(ADULT_NAME, ADULT_ID, finished::set);
        await(() -> finished.get() != null);
        // Play time is added so that logout's reset shows up in the total.
        PlayTimeStorage.INSTANCE.addPlayDuration(app, 10 * MINUTE);

        zenvaRio.logout();
        assertTrue(zenvaRio.getUser().isTourist());
        assertTrue(zenvaRio.getUser().getRealNameResult().isInitial());
        assertEquals(0, PlayTimeStorage.INSTANCE.getTotalPlayTime(app));
    }

    @Test
    public void loopResetsPlayTimeAndSendsHeartbeat() throws Exception {
        // A tourist last seen 16 days ago.
        TimeCalibration.setServerTime(System.currentTimeMillis() - 16 * 24 * 60 * MINUTE);
        // These timestamps are saved at the shifted time, 16 days back.
        PlayTimeStorage.INSTANCE.saveFirstLaunchTime(app);
        PlayTimeStorage.INSTANCE.saveTouristClearPlayDurationTime(app);
        PlayTimeStorage.INSTANCE.saveLastPlayTime(app);
        PlayTimeStorage.INSTANCE.addPlayDuration(app, 30 * MINUTE);
        // The real clock comes back, so the loop sees 16 days since the saved times.
        TimeCalibration.serverTimeBase = 0;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the loop's first check
        // The first heartbeat shows the loop has run, and with it the reset of the stale play
        // time.
        await(() -> TimeLimitManager.INSTANCE.lastHeartBeatTime != 0);
        assertEquals(0, PlayTimeStorage.INSTANCE.getTodayPlayTime(app));
        assertEquals(0, PlayTimeStorage.INSTANCE.getTotalPlayTime(app));

        // 125400 ms is 125.4 s; the heartbeat sends whole seconds, 125.
        PlayTimeStorage.INSTANCE.addPlayDuration(app, 125400);
        // One minute on makes the next heartbeat due.
        TimeCalibration.setServerTime(System.currentTimeMillis() + MINUTE);
        int heartbeats = LocalServer.received("/antiaddiction/heartbeat").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> LocalServer.received("/antiaddiction/heartbeat").size() > heartbeats);

        JSONObject sent = new JSONObject(last(LocalServer.received("/antiaddiction/heartbeat")).bodyText());
        assertEquals(125, sent.getLong("total_ol"));
        assertEquals(125, sent.getLong("today_ol"));
        // Hidden strings keep the app "in the background": no play time counted, no online event.
        assertEquals(125400, PlayTimeStorage.INSTANCE.getTotalPlayTime(app));
        assertTrue(LocalServer.received("/antiaddiction/userevent").isEmpty());
    }

    private <T extends Activity> T openPage(Class<T> page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // This consumes the started intent, so each page reads the next one.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void submit(RealNameActivity page, String name, String idNumber) {
        ((EditText) page.findViewById(R.id.realname_name_input)).setText(name);
        ((EditText) page.findViewById(R.id.realname_idNumber_input)).setText(idNumber);
        page.findViewById(R.id.realname_submit_button).performClick();
        // Idling runs what the submit click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for background work, running what it posts to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 tries × 25 ms gives about 5 s.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more so a success on the last idle still counts.
        assertTrue(done.getAsBoolean());
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
