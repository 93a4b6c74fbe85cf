/*
 * Connects a Cocos2d-x JavaScript game to the imported Android ad, compliance, analytics and
 * support SDKs, with static entry points for script calls and results sent back as ADNativeBridage
 * calls through Cocos2dxJavascriptJavaBridge.evalString. Startup runs init(activity), then
 * initPermission, which passes through privacy consent and the permission check to initModooPlay;
 * that initializes the SDKs, builds the rewarded and interstitial ads in initAD and only then
 * tells the script InitComplete. The show methods store the scene in sceneID, install a fresh
 * listener, and either show a ready ad or load one that the listener shows on arrival. The
 * activity, ad objects, scene ID and the feed and splash layouts are static fields that all these
 * calls share.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import privacy.core.PrivacyListener;
import privacy.core.PrivacyPolicyManager;
import c.i.a.a.permission.PermissionResultCallback;
import c.i.a.a.permission.PermissionHelper;

import com.fodlab.probe.ProbeManager;
import com.satori.sdk.io.event.oaid.Util;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.fenvitro.unified.zenvario.api.ZenvaRio;
import com.fenvitro.unified.zenvario.api.agetip.AgeTipsListener;
import com.fenvitro.unified.zenvario.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.zenvario.api.realname.RealNameCallback;
import com.fenvitro.unified.zenvario.api.user.RealNameResult;
import com.fenvitro.unified.zenvario.api.user.User;
import com.fenvitro.unified.sdk.api.InitConfig;
import com.fenvitro.unified.sdk.api.PermissionUtil;
import com.fenvitro.unified.sdk.api.FenviTro;
import com.fenvitro.unified.sdk.h.UdeskHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import we.studio.embed.EmbedSDK;

public class FenviTroSDK {

    /**
     * Log tag for every Log and LogUtil call in this class.
     */
    private static final String TAG ="FenviTroSDK" ;

    /**
     * Set by init; the static methods that touch the activity, such as the show, callback and
     * UI-thread methods, dereference it, so init must run before any of them.
     */
    public static AppActivity m_pkActivity;
    /**
     * Permissions that requestPermissions checks before initializing the SDKs; the check passes
     * only when all of them are granted.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE //手机设备相关
    };

    //渠道配置
    public static final String CHANNEL ="108102";

    /**
     * Created in initSplash; each call replaces it with a new SplashAd.
     */
    public static SplashAd mSplashAd;
    /**
     * Created once in initAD; ShowRewardAD and initRewardedVideoAd dereference it, so they need
     * initAD to have run.
     */
    public static RewardedVideoAd mRewardedVideoAd;
    /**
     * Created once in initAD; ShowInsertAD and initInterstitialAd dereference it, so they need
     * initAD to have run.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Replaced by a new FeedList on each ShowFeedList call.
     */
    public static FeedList mFeedList;

    /**
     * Container added by the latest ShowFeedList; null when no feed is on screen, which is what
     * lets CloseFeedList tell whether there is anything to remove.
     */
    private static FrameLayout mFeedLayout;

    /**
     * Removes the feed layout that ShowFeedList added.
     */
    public static void CloseFeedList()
    {
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes a close with no feed showing a no-op, including the close
                // that ShowFeedList itself issues first.
                if (mFeedLayout != null) {
                    ((ViewGroup) mFeedLayout.getParent()).removeView(mFeedLayout);
                    // Clearing the field makes a second close do nothing instead of looking up the
                    // parent of a layout that is already detached.
                    mFeedLayout = null;
                }
            }
        });
    }

    /**
     * Adds a bottom-aligned FrameLayout to the activity content and shows the feed ad in it once
     * loaded; the feed that an earlier call showed is removed first.
     */
    public static  void ShowFeedList ()
    {
        // CloseFeedList posts its removal to the UI thread before the runnable below is posted, so
        // the old layout is removed before the new one is added and both never stand on screen
        // together.
        CloseFeedList();
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                final FrameLayout layout = new FrameLayout(m_pkActivity);
                // addContentView layers the new layout over the existing content instead of
                // replacing it; the params pin it to the bottom at its content size.
                m_pkActivity.addContentView(layout, params);
                mFeedLayout = layout;
                mFeedList = new FeedList(m_pkActivity);
                mFeedList.setAdUnitId(mFeedListAdUnitId);
                // The ad view is added only when loading succeeds; on failure the empty layout
                // stays until the next CloseFeedList.
                mFeedList.setADListener(new AdListener() {
                    @Override
                    public void onAdLoaded(ILineItem lineItem) {
                        // Uses whatever sceneID holds at load time, the scene of the latest
                        // ShowInsertAD or ShowRewardAD call, or null if neither has run.
                        layout.addView(mFeedList.getAdView(sceneID));
                    }
                });
                mFeedList.loadAd();
            }
        });
    }

    /**
     * 插屏广告
     */
    public static void ShowInsertAD(String scene) {
        // sceneID is shared, so if a second show call arrives before the first ad loads, the late
        // onAdLoaded shows with the newer scene.
        sceneID = scene ;
        // Replaces any listener set earlier, including the failure-only one from initAD, so each
        // show call gets a full set of script callbacks.
        initInterstitialAd();
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show(m_pkActivity,sceneID);
        } else {
            // Not ready: loading starts, and onAdLoaded in the listener just installed shows the
            // ad as soon as it arrives.
            mInterstitialAd.loadAd();
        }

    }

    /**
     * 开屏广告
     */
    private static FrameLayout splashFl;

    /**
     * Starts FenviTroSplashActivity instead of overlaying the splash on the current layout as
     * initSplash does.
     */
    public static void ShowSplashAd() {
        Intent intent = new Intent(m_pkActivity, FenviTroSplashActivity.class);
        m_pkActivity.startActivity(intent);
    }

    /**
    * 显示奖励视频广告
        */

    public static void ShowRewardAD(String scene)
    {
        // Same flow as ShowInsertAD: store the scene, install a fresh listener, then show now if
        // ready or load and let onAdLoaded show it.
        sceneID = scene ;
        initRewardedVideoAd();
        if (mRewardedVideoAd.isReady()) {
            mRewardedVideoAd.show(m_pkActivity,sceneID);
        } else {
            mRewardedVideoAd.loadAd();
        }
    }

    /**
     * Instance fields, so only initAD reads them; the feed and splash unit IDs below are static
     * because static methods read them.
     */
    private String mInterstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String mRewardedVideoAdUnitId = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    private static String mFeedListAdUnitId = "YOUR_FEED_LIST_AD_UNIT_ID";
    private static String mSplashAdUnitId = "YOUR_SPLASH_AD_UNIT_ID";


    /**
     * Creates both ads and starts loading at once so a later show call may find one ready; the
     * listeners set here only report load failures and are replaced by the first ShowInsertAD or
     * ShowRewardAD call.
     */
    public void initAD()
    {
        // 创建RewardedVideoAd
        mRewardedVideoAd = new RewardedVideoAd(m_pkActivity);
        mRewardedVideoAd.setAdUnitId(mRewardedVideoAdUnitId);
        mRewardedVideoAd.loadAd();

        // 创建InterstitialAd
        mInterstitialAd = new InterstitialAd(m_pkActivity);
        mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
        mInterstitialAd.loadAd();

        // 插屏设置全局AdListener
        mInterstitialAd.setADListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(AdError errorCode) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + errorCode);
                // The listener is detached after a failure, so no further events from this ad
                // reach it until a show call installs a new one.
                mInterstitialAd.setADListener(null);

                // A non-zero blocked code is passed to the script through SignnBlockUser; zero is
                // treated as not blocked and sends nothing.
                int blockedCode = errorCode.getBlockedCode();
                if (blockedCode != 0) {
                    SignnBlockUser(blockedCode);
                }
            }
        });

        // 视频设置全局AdListener
        mRewardedVideoAd.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdFailedToLoad(AdError errorCode) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + errorCode);
                mRewardedVideoAd.setADListener(null);
                int blockedCode = errorCode.getBlockedCode();
                if (blockedCode != 0) {
                    SignnBlockUser(blockedCode);
                }
            }
        });
    }

    /**
     * 插屏广告
     */
    public static  void initInterstitialAd() {
        // Each call builds a new listener that turns every event into an InsertADCallBack with an
        // action name such as Loaded, Shown or Closed.
        mInterstitialAd.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {    // 请求成功
                LogUtil.d(TAG, "onAdLoaded: " + lineItem.getName());
                // Loaded is reported with a null line item, so the script gets price '0' for it.
                InsertADCallBack(null,"Loaded");
                if (mInterstitialAd.isReady()) {
                    // Shows right after loading; this is how the loadAd branch of ShowInsertAD
                    // ends up showing the ad.
                    mInterstitialAd.show(m_pkActivity,sceneID);
                }
            }
            @Override
            public void onAdFailedToLoad(AdError errorCode) { // 请求失败
                LogUtil.e(TAG, "onAdFailedToLoad: " + errorCode);
                InsertADCallBack(null,"FailedToLoad");
                // Cleared after a failure so a stale listener can't show a later load; the next
                // ShowInsertAD installs a new one.
                mInterstitialAd.setADListener(null);
                int blockedCode = errorCode.getBlockedCode();
                if (blockedCode != 0) {
                    SignnBlockUser(blockedCode);
                }
            }
            @Override
            public void onAdShown(ILineItem lineItem) {     // 广告展示
                LogUtil.d(TAG, "onAdShown: " + lineItem.getName());
                InsertADCallBack(null,"Shown");
            }
            @Override
            public void onAdClicked(ILineItem lineItem) {   // 广告点击
                LogUtil.d(TAG, "onAdClicked: " + lineItem.getName());
                InsertADCallBack(null,"Clicked");
            }
            @Override
            public void onAdClosed(ILineItem lineItem) {    // 广告关闭
                LogUtil.d(TAG, "onAdClosed: " + lineItem.getName());
                // Closed is the only interstitial event that passes its line item, so it is the
                // only one whose script callback carries a price.
                InsertADCallBack(lineItem,"Closed");
                // Detached after close; unlike the rewarded ad, the interstitial does not preload
                // the next ad here.
                mInterstitialAd.setADListener(null);
            }
        });
    }

    /**
     * Scene of the latest show call, read by both show paths and by the feed's onAdLoaded; the
     * last writer wins.
     */
    private static String sceneID;
    private static String sceneIndex;

    /**
     * Each call builds a listener that forwards every rewarded-video event to
     * ShowRewardADCallBack, passing the line item for all events except FailedToLoad, where none
     * exists.
     */
    public static  void initRewardedVideoAd(){
        mRewardedVideoAd.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdLoaded: " + lineItem.getName());
                ShowRewardADCallBack(lineItem,null,"Loaded");
                if (mRewardedVideoAd.isReady()) {
                    // Shows right after loading, which completes the loadAd branch of
                    // ShowRewardAD.
                    mRewardedVideoAd.show(m_pkActivity,sceneID);
                }
            }
            @Override
            public void onAdFailedToLoad(AdError errorCode) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + errorCode);
                ShowRewardADCallBack(null,null,"FailedToLoad");
                mRewardedVideoAd.setADListener(null);
                int blockedCode = errorCode.getBlockedCode();
                if (blockedCode != 0) {
                    SignnBlockUser(blockedCode);
                }
            }
            @Override
            public void onAdShown(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdShown: " + lineItem.getName());
                ShowRewardADCallBack(lineItem,null,"Shown");
            }
            @Override
            public void onAdClicked(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdClicked: " + lineItem.getName());
                ShowRewardADCallBack(lineItem,null,"Clicked");
            }
            @Override
            public void onAdClosed(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdClosed: " + lineItem.getName());
                ShowRewardADCallBack(lineItem,null,"Closed");

                // For a secondary line item on Network.SIGMOB the listener survives the close and
                // is cleared instead in onRewarded or onRewardFailed, so a reward result that
                // comes after the close still reaches the script.
                SecondaryLineItem secondaryLineItem = lineItem.getSecondaryLineItem();
                // secondaryLineItem 不为空，且是SigMob要特殊处理
                if (secondaryLineItem != null && secondaryLineItem.getNetwork() == Network.SIGMOB) {
                    // SigMob 关闭时保留Listener
                } else {
                    mRewardedVideoAd.setADListener(null);
                }
                // Starts loading the next ad right after a close so the next ShowRewardAD can find
                // one ready and show it at once.
                mRewardedVideoAd.loadAd();
            }

            @Override
            public void onVideoStarted(ILineItem lineItem) {
                LogUtil.d(TAG, "onVideoStarted: " + lineItem.getName());
                ShowRewardADCallBack(lineItem,null,"VideoStarted");
            }

            @Override
            public void onVideoCompleted(ILineItem lineItem) {
                LogUtil.d(TAG, "onVideoCompleted: " + lineItem.getName());
                ShowRewardADCallBack(lineItem,null,"VideoCompleted");
            }

            @Override
            public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
                // 发放奖励
                LogUtil.d(TAG, "onRewarded: " + lineItem.getName() + ", rewardItem: " + rewardItem);
                // rewardItem is passed along, but ShowRewardADCallBack puts only the action and
                // price into the script.
                ShowRewardADCallBack(lineItem,rewardItem,"Rewarded");
                SecondaryLineItem secondaryLineItem = lineItem.getSecondaryLineItem();
                // secondaryLineItem 不为空，且是SigMob要特殊处理
                if (secondaryLineItem != null && secondaryLineItem.getNetwork() == Network.SIGMOB) {
                    // Second half of the Network.SIGMOB handling: once the reward result arrives,
                    // the listener kept by onAdClosed is detached.
                    mRewardedVideoAd.setADListener(null);
                }
            }
            @Override
            public void onRewardFailed(ILineItem lineItem) {
                LogUtil.e(TAG, "onRewardFailed: " + lineItem.getName());
                ShowRewardADCallBack(lineItem,null,"RewardFailed");
                SecondaryLineItem secondaryLineItem = lineItem.getSecondaryLineItem();
                // secondaryLineItem 不为空，且是SigMob要特殊处理
                if (secondaryLineItem != null && secondaryLineItem.getNetwork() == Network.SIGMOB) {
                    mRewardedVideoAd.setADListener(null);
                }
            }
        });
    }

    /**
     * 初始化开屏广告
     */
    public static void initSplash(){
        // Views can only be added on the UI thread, so the call is posted there with the
        // activity's own frame layout as the parent.
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSplash(m_pkActivity, m_pkActivity.getFrameLayout());
            }
        });
    }

    /**
     * Shows a splash ad in its own layout inside parent; the layout is removed again when the ad
     * closes or fails to load.
     */
    public static void initSplash(Activity activity, FrameLayout parent){
        // Each call builds a new SplashAd and container, so calling it again while a splash is
        // still up adds a second container.
        mSplashAd = new SplashAd(activity);
        mSplashAd.setAdUnitId(mSplashAdUnitId);
        // A dedicated child layout is the ad's container, so the close and failure handlers can
        // remove the whole splash in one removeView without touching the rest of parent.
        splashFl = new FrameLayout(activity);
        parent.addView(splashFl);
        // Created fresh on the main looper for each splash; the load and failure handlers clear
        // its queue.
        mExitHandler = new Handler(Looper.getMainLooper());
        mSplashAd.setContainer(splashFl);
        mSplashAd.setBottomText("ModooPlay", "Demo for ModooPlay Sdk");
        mSplashAd.setADListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdLoaded: " + lineItem.getName());
                // Loading or failing cancels any pending runnables on mExitHandler.
                mExitHandler.removeCallbacksAndMessages(null);
            }
            @Override
            public void onAdFailedToLoad(AdError errorCode) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + errorCode);
                mExitHandler.removeCallbacksAndMessages(null);
                // The script hears FailedToLoad before the container is removed; both events carry
                // only the action name.
                SplashAdCallBack(null,"FailedToLoad");
                ((ViewGroup)splashFl.getParent()).removeView(splashFl);
            }
            @Override
            public void onAdShown(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdShown: " + lineItem.getName());

            }
            @Override
            public void onAdClicked(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdClicked: " + lineItem.getName());
            }
            @Override
            public void onAdClosed(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdClosed: " + lineItem.getName());
                // Closed is reported to the script and the container removed; skips, shows and
                // clicks are only logged.
                SplashAdCallBack(lineItem,"Closed");
                ((ViewGroup)splashFl.getParent()).removeView(splashFl);
            }
            @Override
            public void onAdSkipped(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdSkipped: " + lineItem.getName());
            }
        });
        mSplashAd.loadAd();
    }

    private static Handler mExitHandler;

    /**
     * With every permission in PERMISSIONS already granted the SDKs start directly; otherwise the
     * dialog's answer arrives in the callback that initPermission registered, which also starts
     * the SDKs.
     */
    private void requestPermissions() {
        if(PermissionUtil.checkSelfPermissions(m_pkActivity,PERMISSIONS)) {
            Log.d(TAG,"has Permissions");
            initModooPlay();
        } else {
            Log.d(TAG,"requestPermissions");
            PermissionHelper.showDefaultPermissionDialog();
        }
    }
    /**
     * Must be the first call, because it sets the shared activity that almost every other method
     * uses.
     */
    public void init(AppActivity activity)
    {
        m_pkActivity = activity;
    }

    public void initPermission()
    {
        // onResult ignores both arguments, so initModooPlay runs whether or not the permissions
        // were granted.
        PermissionResultCallback callbackModoo = new PermissionResultCallback() {
            @Override
            public void onResult(boolean mustPermissionGranted, List<String> deniedMustPermissions) {
                initModooPlay();
            }
        };

        // Registered before any path can reach showDefaultPermissionDialog, so the dialog's result
        // always has a callback.
        PermissionHelper.setCallback(m_pkActivity, callbackModoo);
        // Consent already given skips the policy dialog; otherwise the dialog runs first and its
        // agree button leads to requestPermissions.
        if( PrivacyPolicyManager.isUserAgreePolicy(m_pkActivity) )
        {
            requestPermissions();
        }else{
            showDefaultPolicyDialog();
        }
    }

    /**
     * Builds and shows the policy dialog on the UI thread; both buttons go to
     * dealDialogAgreeResult.
     */
    private void showDefaultPolicyDialog () {
        // 使用默认提示框
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PrivacyPolicyManager.Builder(m_pkActivity).setListener(new PrivacyListener() {
                    @Override
                    public void onAgree() {
                        dealDialogAgreeResult(true);
                    }

                    @Override
                    public void onRefuse() {
                        dealDialogAgreeResult(false);
                    }
                }).build().show();
            }
        });
    }

    /**
     * Agree continues to the permission step; refuse shows a short notice and ends the process, so
     * the app can't be used without consent.
     */
    private void dealDialogAgreeResult(boolean isAgree) {
        if (isAgree) {
            // SDK必要权限申请
            requestPermissions();
        } else {
            Toast.makeText(m_pkActivity, "您需要阅读并同意后才可以使用本应用", Toast.LENGTH_SHORT).show();
            // Ends the process right after queuing the toast, with no further cleanup.
            System.exit(0);
        }
    }

    /**
     * The order matters here. FenviTro.init must come before initAD and the other SDKs, and
     * InitComplete is sent to the script only after the ad objects exist, so script calls that
     * follow can show ads.
     */
    private void initModooPlay(){
        InitConfig config = InitConfig.newBuilder()
                .setDebugMode(false)
                .setChannel(CHANNEL)
                .build();
        FenviTro.init(m_pkActivity, config);
        initAD();
        ThinkingDataSDK.initSDK(m_pkActivity);
        // InitComplete is posted to the GL thread, so it reaches the script after the ad objects
        // from initAD already exist.
        m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String script = "ADNativeBridage.InitComplete()";
                Log.w(TAG, script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
        initProbe();
    }
    public void initProbe() {
        ProbeManager.getInstance().init(m_pkActivity);
    }

    /**
     * Clears the FenviTro cache for the activity and then ends the process, so any later script
     * call depends on a fresh start.
     */
    public static void Logout() {
        FenviTro.clearCache(m_pkActivity);
        System.exit(0);
    }

    /**
        * 实名制
     */
    public static void ShowRealNameAuthen() {
        Log.d(TAG, "realName onStart: ");
        // The result arrives asynchronously in onFinish and goes back to the script as a number,
        // not as a return value.
        ZenvaRio.getInstance().realName(new RealNameCallback() {
            @Override
            public void onFinish(User user) {

                RealNameResult result = user.getRealNameResult();

                // Status codes: 1 success, 2 failure, 3 in progress, 0 when none apply; the checks
                // run in that order and the first true one wins.
                String status = "初始状态";
                int checkStatus = 0;
                if (result.isSuccess()) {
                    checkStatus = 1;
                    status = "实名认证成功";
                } else if (result.isFail()) {
                    checkStatus = 2;
                    status = "实名认证失败";
                } else if (result.isProcessing()) {
                    checkStatus = 3;
                    status = "实名认证中...";
                }
                // Identity and age are only logged; the script receives just the status code.
                String ident = "游客";

                if (!user.isTourist()) {
                    if (user.isChild()) {
                        ident = "未成年人";
                    } else if (user.isAdult()) {
                        ident = "成年人";
                    }
                }

                int age = user.getAge();
                Log.d(TAG, "realName onFinish: " + checkStatus);

                Log.d(TAG, "状态: " + status + "  身份：" + ident + "  Age: " + age);
                // The anonymous Runnable can only capture an effectively final local, and
                // checkStatus is reassigned above, hence this copy.
                int finalCheckStatus = checkStatus;
                m_pkActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // An in-progress result, for example, yields
                        // ADNativeBridage.CheckRealNameCallBack(3).
                        String script = "ADNativeBridage.CheckRealNameCallBack(" + finalCheckStatus + ")";
                        Log.w(TAG, script);
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }
        });
    }

    /**
        * 显示健康忠告信息
     */
    public static void ShowHealthNotice() {
        // Listener callbacks are only logged; nothing is sent back to the script.
        ZenvaRio.getInstance().showHealthGamePage(new HealthGameTipsListener() {
            @Override
            public void onHealthGameTipsOpen() {
                Log.d(TAG, "onHealthGameTipsOpen");
            }

            @Override
            public void onHealthGameTipsClose() {
                Log.d(TAG, "onHealthGameTipsClose");
            }

            @Override
            public void onHealthGameTipsOpenFail(String message) {
                Log.d(TAG, "onHealthGameTipsOpenFail, error is : " + message);
            }
        });
    }

    /**
     * 获取游戏适龄提示信息
     */
    public static String GetGameComplianceInfo() {
        // Returned synchronously to the caller, with no thread switch.
        return ZenvaRio.getInstance().getGameComplianceInfo().getAgeTips();
    }

    /**
        * 显示健康忠告适龄提示 Icon
        */
    public static void ShowAllowAgeNotice() {
        // The icon is attached to the window's content view, so it overlays the game view.
        ViewGroup rootView = m_pkActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        ZenvaRio.getInstance().showAgeTipsIcon(rootView, new AgeTipsListener() {
            @Override
            public void onIconShowSuccess() {
                Log.d(TAG, "onIconShowSuccess");
            }

            @Override
            public void onIconShowFail(String message) {
                Log.d(TAG, "onIconShowFail, error is : " + message);
            }

            @Override
            public void onIconClick() {
                Log.d(TAG, "onIconClick");
            }

            @Override
            public void onAgeTipsOpen() {
                Log.d(TAG, "onAgeTipsOpen");
            }

            @Override
            public void onAgeTipsClose() {
                Log.d(TAG, "onAgeTipsClose");
            }
        });
    }

    /**
     * Synchronous counterpart of ShowRealNameAuthen: it reads the current user instead of starting
     * a check and returns the same 0 to 3 status code.
     */
    public static int GetUserInfo() {
        Log.d(TAG, "GetUserInfo onStart: ");
        User user = ZenvaRio.getInstance().getUser();
        RealNameResult result = user.getRealNameResult();

        int checkStatus = 0;
        String status = "初始状态";
        if (result.isSuccess()) {
            checkStatus = 1;
            status = "实名认证成功";
        } else if (result.isFail()) {
            checkStatus = 2;
            status = "实名认证失败";
        } else if (result.isProcessing()) {
            checkStatus = 3;
            status = "实名认证中...";
        }
        String ident = "游客";

        if (!user.isTourist()) {
            if (user.isChild()) {
                ident = "未成年人";
            } else if (user.isAdult()) {
                ident = "成年人";
            }
        }

        int age = user.getAge();
        Log.d(TAG, "GetUserInfo finish: " + age);

        Log.d(TAG, "状态: " + status + "  身份：" + ident + "  Age: " + age);

        // Only the code is returned; the status text, identity and age serve just the log lines.
        return checkStatus;

    }

    /**
     * Returns the OAID as a string, mapping null to an empty string so the caller always gets a
     * string.
     */
    public static String GetOaid() {
        String oaid = Util.getOAID();
        if (oaid == null)
            oaid="";
        Log.w(TAG, "GetOaid");
        Log.w(TAG, oaid);
        return oaid;
    }

    /**
     * Sends a game-match report for the current activity.
     */
    public static void EmbedEvent(String EventID) {
        EmbedSDK.reportGameMatch(m_pkActivity);
    }

    public static void EmbedEventSuccess(String txID,int money) {
        // Divides by 10000.0 in floating point, so 25000 becomes 2.5 and 1 becomes 0.0001; integer
        // division would drop the fraction.
        double money_double = money / 10000.0;
        Log.w(TAG ,"EmbedEventSuccess  " + money_double);
        EmbedSDK.reportWithDraw(m_pkActivity, txID, money_double);
    }

    public static void EmbedEventCustum(String txID,String additionalInfo) {
        Log.w(TAG ,"EmbedEventSuccess  " + txID +","+additionalInfo);

        Map<String, String> additionalInfo_map = new HashMap<>();
        // The input is a comma-separated list of key:value pairs, so "a:1,b:2" yields the map
        // {a=1, b=2}. An entry without a colon, or an empty info, is skipped.
        // Only the first two colon-separated parts are kept, so "k:v:w" stores k=v. A repeated key
        // keeps the value of its last occurrence.
        String []source_Info  = additionalInfo.split(",");
        for(int i=0;i< source_Info.length;++i){
            String temp = source_Info[i];
            String [] pt = temp.split(":");
            if (pt.length > 1)
                additionalInfo_map.put(pt[0],pt[1]);
        }
        // The map may be empty when no entry held a colon; the report is sent in that case too.
        EmbedSDK.reportCustomEvent(m_pkActivity, txID, additionalInfo_map);
    }

    /**
     * Built and opened on the UI thread because the manager shows UI.
     */
    public static void JumpToPrivacyPolicy()  {
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyPolicyManager privacyPolicyManager=new PrivacyPolicyManager.Builder(m_pkActivity).build();
                privacyPolicyManager.openPrivacyPolicy();
            }
        });
    }

    /**
     * Same pattern as JumpToPrivacyPolicy, opening the user agreement instead.
     */
    public static void JumpToAgreeMent() {
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyPolicyManager privacyPolicyManager=new PrivacyPolicyManager.Builder(m_pkActivity).build();
                privacyPolicyManager.openUserAgreement();
            }
        });
    }

    /**
     * Opens the Udesk support screen on the UI thread.
     */
    public static void ShowUdesk() {
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UdeskHelper.enterUdesk(m_pkActivity);
            }
        });
    }

    /**********************事件回调**************************************************************/


    public static void InsertADCallBack(ILineItem lineItem,String action) {
        // Posted to the GL thread because Cocos2d-x runs script evaluation there; the callback
        // never runs on the caller's thread.
        m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Default with price '0', used when no line item is given.
                String script = "ADNativeBridage.ShowInsertADCallBack('" + action + "','0')";
                if (lineItem != null) {
                    float price = 0f;
                    // For Network.MOBRAIN the price comes from the secondary line item and stays 0
                    // when there is none; other networks use the line item's own eCPM.
                    if (lineItem.getNetwork() == Network.MOBRAIN) {
                        SecondaryLineItem secondaryLineItem = lineItem.getSecondaryLineItem();
                        if (secondaryLineItem != null) {
                            price = (float) secondaryLineItem.geteCPM();
                        }
                    } else {
                        price = (float) lineItem.getEcpm();
                    }
                    // A Closed event at price 1.5 gives
                    // ADNativeBridage.ShowInsertADCallBack('Closed','1.5'); the price is sent as a
                    // quoted string.
                    script = "ADNativeBridage.ShowInsertADCallBack('" + action + "','" + price + "')";
                }
                Log.w(TAG, script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Same pricing and script shape as InsertADCallBack, sent to ShowRewardADCallBack; null line
     * items give '0', and rewardItem is not included in the script.
     */
    public static void ShowRewardADCallBack(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem, String action) {
        m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String script = "ADNativeBridage.ShowRewardADCallBack('" + action + "','0')";
                if (lineItem != null)
                {
                    float price = 0f;
                    if (lineItem.getNetwork() == Network.MOBRAIN)
                    {
                        SecondaryLineItem secondaryLineItem = lineItem.getSecondaryLineItem();
                        if(secondaryLineItem != null)
                        {
                            price = (float)secondaryLineItem.geteCPM();
                        }
                    }else {
                        price = (float)lineItem.getEcpm();
                    }

                    script = "ADNativeBridage.ShowRewardADCallBack('" + action + "','" + price + "')";
                }
                Log.w(TAG, script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Only the action reaches the script, so 'Closed' gives
     * ADNativeBridage.ShowSplashADCallBack('Closed').
     */
    public static void SplashAdCallBack(ILineItem lineItem, String action) {
        m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String script = "ADNativeBridage.ShowSplashADCallBack('" + action + "')";
                Log.w(TAG, script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Called from every ad load-failure handler that sees a non-zero blocked code.
     */
    public static void SignnBlockUser(int blockedCode) {
        m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The code is inserted as a bare number, so a code of 5 gives
                // ADNativeBridage.SignnBlockUser(5).
                String script = "ADNativeBridage.SignnBlockUser(" + blockedCode + ")";
                Log.w(TAG, script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

}
