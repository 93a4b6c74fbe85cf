package privacy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import c.i.a.a.dialog.PrivacyDialog;
import c.i.a.a.network.PolicyFileStore;
import c.i.a.a.permission.PermissionHelper;

import com.nefarian.privacy.policy.R;
import com.nefarian.privacy.policy.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import privacy.core.util.SharedPrefHelper;
import server.LocalServer;
import server.PrivacyHandlers;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyManagerTest {

    /**
     * These are paths on LocalServer. The tests count the requests it received on each.
     */
    private static final String AD_INFO = "/api/product/app/ad_info";
    private static final String COMMIT_ID = "/privacy-policy/com.pb.gsddz/COMMIT_ID";

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // The store keeps the first context it is given; each test has a fresh app.
        PolicyFileStore.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void agreeKeepsConsentAndTheDialogIsNotShownAgain() throws Exception {
        PrivacyPolicyManager manager = initPermission();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertSame(manager.dialog, dialog);
        assertTrue(dialog.isShowing());
        assertEquals("用户协议和隐私政策", dialog.titleView.getText().toString());
        assertTrue(dialog.descriptionView.getText().toString().contains("欢迎使用斗地主！斗地主非常重视"));

        // Unticked, agreeing only shows a toast and calls no listener.
        dialog.agreeView.performClick();
        idle();
        assertEquals("请勾选我已阅读《用户协议》及《隐私政策》之后继续", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());

        dialog.privacyCheck.setChecked(true);
        // Ticking the box turns the agree button's text white.
        assertEquals(activity.getColor(R.color.white), dialog.agreeView.getCurrentTextColor());
        dialog.agreeView.performClick();
        assertEquals(List.of("agree"), events);
        assertTrue(PrivacyPolicyManager.isUserAgreePolicy(activity));
        assertFalse(dialog.isShowing());

        // Next launch: consent is kept, so no dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Consent is stored, so no manager is built and the latest dialog is still the earlier
        // one.
        assertNull(initPermission());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refuseLeavesConsentUnsetAndTheDialogUp() throws Exception {
        initPermission();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        dialog.disagreeView.performClick();
        idle();
        assertEquals(List.of("refuse"), events);
        assertEquals("您需要阅读并同意后才可以使用本应用", ShadowToast.getTextOfLatestToast());
        assertFalse(PrivacyPolicyManager.isUserAgreePolicy(activity));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void firstRunFetchesAndCachesTheConfig() throws Exception {
        // LocalServer keeps requests across tests, so counts are taken relative to this value.
        int before = LocalServer.received(AD_INFO).size();
        build();
        List<LocalServer.Request> sent = LocalServer.received(AD_INFO);
        assertEquals(before + 1, sent.size());
        assertEquals("app_id=100001", sent.get(before).query);
        assertEquals("YOUR_X_TOKEN", sent.get(before).headers.getFirst("x-token"));
        // The config is cached as served, with its policy time 1700000000 and agreement time
        // 1700000100.
        assertEquals(LocalServer.data("privacy/ad_info/100001.json"), SharedPrefHelper.getConfig(activity));
        assertEquals(1700000000L, SharedPrefHelper.getPrivacyTime(activity));
        assertEquals(1700000100L, SharedPrefHelper.getUserAgreementTime(activity));

        // Cached: the next manager sends nothing.
        build();
        assertEquals(before + 1, LocalServer.received(AD_INFO).size());
    }

    @Test
    public void unknownAppIdCachesNothing() throws Exception {
        PrivacyPolicyManager manager = build();
        // Clearing the cache makes initPrivacyConfig fetch again.
        SharedPrefHelper.clear(activity);
        int before = LocalServer.received(AD_INFO).size();
        manager.initPrivacyConfig(activity, "999");
        awaitInit(manager);
        assertEquals("app_id=999", LocalServer.received(AD_INFO).get(before).query);
        // An id the server does not know leaves the config empty and the policy time 0.
        assertEquals("", SharedPrefHelper.getConfig(activity));
        assertEquals(0, SharedPrefHelper.getPrivacyTime(activity));
    }

    @Test
    public void changedUpdateTimeResetsConsent() throws Exception {
        build();
        SharedPrefHelper.setUserAgreed(activity, true);
        // Only the policy time changes, from 1700000000 to 1800000000. The agreement time stays
        // 1700000100, as checked below.
        String changed = LocalServer.data("privacy/ad_info/100001.json").replace("1700000000", "1800000000");
        PrivacyHandlers.AD_INFO.put("100001", changed);
        try {
            PrivacyPolicyManager.fetchAppConfig(activity, "100001");
            // The fetch runs in the background; wait until the new config is stored.
            await(() -> changed.equals(SharedPrefHelper.getConfig(activity)));
        } finally {
            // Removing the override lets other tests get the file's config again.
            PrivacyHandlers.AD_INFO.remove("100001");
        }
        assertFalse(PrivacyPolicyManager.isUserAgreePolicy(activity));
        assertEquals(1800000000L, SharedPrefHelper.getPrivacyTime(activity));
        assertEquals(1700000100L, SharedPrefHelper.getUserAgreementTime(activity));
    }

    @Test
    public void unchangedOrMissingUpdateTimeKeepsConsent() throws Exception {
        build();
        SharedPrefHelper.setUserAgreed(activity, true);
        PrivacyPolicyManager.checkUpdateTime(LocalServer.data("privacy/ad_info/100001.json"), activity);
        // An empty config is treated like an unchanged time: consent stays.
        PrivacyPolicyManager.checkUpdateTime("", activity);
        assertTrue(PrivacyPolicyManager.isUserAgreePolicy(activity));
        assertEquals(1700000000L, SharedPrefHelper.getPrivacyTime(activity));
    }

    @Test
    public void commitIdIsFetchedOnceAndStoredVerbatim() throws Exception {
        int before = LocalServer.received(COMMIT_ID).size();
        initPermission();
        assertEquals(LocalServer.data("privacy/commit_id/com.pb.gsddz"), PolicyFileStore.getInstance(activity).readCommitId());
        assertEquals(before + 1, LocalServer.received(COMMIT_ID).size());

        new PrivacyPolicyManager.Builder(activity).build().show();
        // The stored commit id stops a second manager from fetching it again.
        assertEquals(before + 1, LocalServer.received(COMMIT_ID).size());
    }

    @Test
    public void eachPolicyPageOpensWebActivityOnItsPage() throws Exception {
        String privacyPage = LocalServer.BASE + "/pages/privacy_policy.html";
        String userPage = LocalServer.BASE + "/pages/user_agreement.html";
        PrivacyPolicyManager manager = build();
        manager.openPrivacyPolicy();
        assertEquals(privacyPage, loadedPage());
        manager.openUserAgreement();
        assertEquals(userPage, loadedPage());

        // The links in the consent dialog's text.
        Spanned text = (Spanned) ((PrivacyDialog) manager.dialog).descriptionView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(((PrivacyDialog) manager.dialog).descriptionView);
            String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // Each link is matched to its page by its own text.
            assertEquals(title.equals("《用户协议》") ? userPage : privacyPage, loadedPage());
        }
    }

    /** FenviTroSDK.initPermission and showDefaultPolicyDialog, as the start runs them. */
    private PrivacyPolicyManager initPermission() throws Exception {
        // The callback is set before consent is checked, as FenviTroSDK does.
        PermissionHelper.setCallback(activity, (granted, denied) -> events.add("permissions"));
        if (PrivacyPolicyManager.isUserAgreePolicy(activity)) {
            return null; // FenviTroSDK goes on to requestPermissions().
        }
        PrivacyPolicyManager manager = build();
        manager.show();
        // show() fetches the commit id in the background; wait until it is stored.
        await(() -> PolicyFileStore.getInstance(activity).readCommitId() != null);
        return manager;
    }

    /** A manager as FenviTroSDK builds one; waits for the config fetch its constructor starts. */
    private PrivacyPolicyManager build() throws Exception {
        PrivacyPolicyManager manager = new PrivacyPolicyManager.Builder(activity).setListener(new PrivacyListener() {
            @Override
            public void onAgree() {
                events.add("agree");
            }

            @Override
            public void onRefuse() {
                events.add("refuse");
            }
        }).build();
        awaitInit(manager);
        return manager;
    }

    private static void awaitInit(PrivacyPolicyManager manager) throws InterruptedException {
        // Acquiring the lock shows that the constructor's fetch has ended. Releasing it right away
        // leaves the lock free for the manager.
        assertTrue(manager.initLock.tryAcquire(5, TimeUnit.SECONDS));
        manager.initLock.release();
    }

    /** The page WebActivity loads for the activity just started. */
    private String loadedPage() {
        // Consumes the started intent, so each call checks the next page opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms and fails with "timed out" after 5 s.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
