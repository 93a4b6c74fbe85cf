package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.EditText;

import com.fenvitro.unified.zenvario.R;
import com.fenvitro.unified.zenvario.internal.manger.gamecompliance.HealthGameActivity;
import com.fenvitro.unified.zenvario.internal.manger.realname.RealNameActivity;
import com.nefarian.privacy.policy.WebActivity;
import com.nefarian.privacy.policy.common.Tag;
import com.satori.sdk.io.event.oaid.Util;
import com.tornerel.ads.TestWait;

import java.util.List;

import we.studio.embed.EmbedSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import privacy.core.PrivacyPolicyManager;

@RunWith(RobolectricTestRunner.class)
public class FenviTroSDKTest {
    /**
     * Set by each test and ended in tearDown, so each test starts a fresh session.
     */
    private GameSession game;

    @After
    public void tearDown() {
        game.end();
    }

    @Test
    public void startWithConsentAgreedReachesTheScript() throws Exception {
        // true answers the consent dialog with agree.
        game = new GameSession().start(true);
        // script() lists, in order, the JavaScript sent to the game script.
        assertTrue(script().contains("ADNativeBridage.InitComplete()"));
        assertTrue(PrivacyPolicyManager.isUserAgreePolicy(game.app));
        assertTrue(ThinkingDataSDK.isInited());
    }

    @Test
    public void refusingConsentExits() throws Exception {
        game = new GameSession().start(false);
        // Refusing ends the app with status 0 and shows the toast.
        assertEquals(Integer.valueOf(0), GameSession.exitStatus);
        assertEquals("您需要阅读并同意后才可以使用本应用", ShadowToast.getTextOfLatestToast());
        assertFalse(PrivacyPolicyManager.isUserAgreePolicy(game.app));
    }

    @Test
    public void adsAnswerFailedToLoadWhileTheSdkIsNotInitialised() throws Exception {
        game = new GameSession().start(true);
        // The ad SDK's init stops at the device id, so each ad call answers FailedToLoad with
        // reward flag '0'.
        game.call("ShowRewardAD", "main");
        game.call("ShowInsertAD", "main");
        TestWait.until(() -> script().contains("ADNativeBridage.ShowRewardADCallBack('FailedToLoad','0')")
                && script().contains("ADNativeBridage.ShowInsertADCallBack('FailedToLoad','0')"));
    }

    @Test
    public void splashScreenFinishesWhenTheAdFails() throws Exception {
        game = new GameSession().start(true);
        game.call("ShowSplashAd");
        Intent intent = game.nextScreen();
        assertEquals(FenviTroSplashActivity.class.getName(), intent.getComponent().getClassName());
        // The splash has to be opened for its ad attempt to run and fail.
        FenviTroSplashActivity splash = GameSession.open(FenviTroSplashActivity.class, intent);
        TestWait.until(splash::isFinishing);
        TestWait.until(() -> script().contains("ADNativeBridage.ShowSplashADCallBack('FailedToLoad')"));

        // Counted before the second initSplash to show it leaves no view behind.
        int children = game.activity.getFrameLayout().getChildCount();
        game.call("initSplash");
        // Two: the splash screen's callback plus the one from initSplash.
        TestWait.until(() -> count("ADNativeBridage.ShowSplashADCallBack('FailedToLoad')") == 2);
        assertEquals(children, game.activity.getFrameLayout().getChildCount());
    }

    @Test
    public void realNameThroughTheSdkPageReachesTheScriptAndTheUserState() throws Exception {
        game = new GameSession().start(true);
        // 0 before real-name verification, 1 after it succeeds.
        assertEquals(0, game.call("GetUserInfo"));
        game.call("ShowRealNameAuthen");
        Intent intent = game.nextScreen();
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        RealNameActivity page = GameSession.open(RealNameActivity.class, intent);
        ((EditText) page.findViewById(R.id.realname_name_input)).setText("张伟");
        ((EditText) page.findViewById(R.id.realname_idNumber_input)).setText("110101199001011237");
        page.findViewById(R.id.realname_submit_button).performClick();
        TestWait.until(() -> script().contains("ADNativeBridage.CheckRealNameCallBack(1)"));
        assertEquals(1, game.call("GetUserInfo"));
    }

    @Test
    public void complianceCallsShowTheirPagesAndIcon() throws Exception {
        game = new GameSession().start(true);
        game.call("ShowHealthNotice");
        assertEquals(HealthGameActivity.class.getName(), game.nextScreen().getComponent().getClassName());

        assertEquals(game.app.getString(R.string.age_tips_text), game.call("GetGameComplianceInfo"));
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        game.call("ShowAllowAgeNotice");
        // The icon view is added later and appended last, at index children.
        TestWait.until(() -> content.getChildCount() == children + 1);
        ViewGroup.LayoutParams icon = content.getChildAt(children).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, icon.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, icon.height);
    }

    @Test
    public void feedLayoutIsAddedAtTheBottomReplacedByTheNextAndRemovedOnClose() throws Exception {
        game = new GameSession().start(true);
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        game.call("ShowFeedList");
        assertEquals(children + 1, content.getChildCount());
        // The feed view is pinned to the bottom of the content frame.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(children).getLayoutParams()).gravity);
        game.call("ShowFeedList");
        // A second show replaces the first feed view instead of stacking another.
        assertEquals(children + 1, content.getChildCount());
        game.call("CloseFeedList");
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void oaidIsTheDevicesId() throws Exception {
        game = new GameSession().start(true);
        assertEquals(Util.getOAID(), game.call("GetOaid"));
        // Non-empty, so the equality above is not two empty ids agreeing.
        assertFalse(Util.getOAID().isEmpty());
    }

    @Test
    public void embedEventsReachTheEmbedSdk() throws Exception {
        game = new GameSession().start(true);
        // EVENTS is static; cleared so only this test's events are compared.
        EmbedSDK.EVENTS.clear();
        game.call("EmbedEvent", "1");
        // The amount is scaled down by 10 000: 12345 becomes 1.2345.
        game.call("EmbedEventSuccess", "tx1", 12345);
        // "a:1,b:2" is parsed into the map {a=1, b=2}.
        game.call("EmbedEventCustum", "tx2", "a:1,b:2");
        assertEquals(List.of("game_match", "withdraw{tx1, 1.2345}", "tx2{a=1, b=2}"), EmbedSDK.EVENTS);
    }

    @Test
    public void policyPagesOpenTheWebPage() throws Exception {
        game = new GameSession().start(true);
        game.call("JumpToPrivacyPolicy");
        Intent privacy = game.nextScreen();
        game.call("JumpToAgreeMent");
        Intent agreement = game.nextScreen();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // The tag extra is the Tag constant's ordinal; -1 means the extra is missing.
        assertEquals(Tag.PRIVACY_POLICY.ordinal(), privacy.getIntExtra("tag", -1));
        assertEquals(Tag.USER_AGREEMENT.ordinal(), agreement.getIntExtra("tag", -1));
    }

    @Test
    public void customerServiceShowsTheAgentsReply() throws Exception {
        game = new GameSession().start(true);
        game.call("ShowUdesk");
        // The reply arrives asynchronously and is shown in a dialog.
        TestWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String reply = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The reply is the assertion message, so a failure shows what came back.
        assertTrue(reply, reply.contains("\"agent\""));
    }

    @Test
    public void logoutClearsThePlayersDataAndExits() throws Exception {
        game = new GameSession().start(true);
        game.call("Logout");
        assertEquals(Integer.valueOf(0), GameSession.exitStatus);
        // Logout also clears the stored consent.
        assertFalse(PrivacyPolicyManager.isUserAgreePolicy(game.app));
    }

    private List<String> script() {
        return game.script();
    }

    private long count(String js) {
        // Counts exact matches only.
        return script().stream().filter(js::equals).count();
    }
}
