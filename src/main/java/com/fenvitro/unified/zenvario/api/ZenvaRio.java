/*
 * Sets up and fronts an anti-addiction compliance SDK. `init` stores the application context and
 * starts play-time storage, config loading, a real-name status query, time-limit tracking,
 * compliance features and EmbedSDK. It also registers an event listener that reports every
 * real-name outcome to EmbedSDK as a custom event. Real-name verification either opens the SDK's
 * own page or checks a caller-supplied name and ID number locally before sending them. Each
 * attempt delivers the account to the caller's callback on the main thread and publishes a
 * `RealNameEvent`. `init` must run before the other methods, because they all read `context`,
 * which is null until then.
 */
package com.fenvitro.unified.zenvario.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import core.request.RequestHelper;
import core.account.AccountInfo;
import core.account.AccountManager;
import core.config.ConfigManager;
import core.playtime.PlayTimeStorage;
import common.Logger;
import common.ToastUtils;
import sdk.module.internal.antiaddiction.base.common.init.ComponentInitializer;
import sdk.module.internal.antiaddiction.feature.manager.compliance.GameComplianceManager;
import zenvario.realname.RealNameResultCallback;
import zenvario.realname.RealNameManager;
import zenvario.realname.RealNameQueryResult;
import timelimit.TimeLimitManager;

import com.fenvitro.unified.zenvario.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.zenvario.api.agetip.AgeTipsListener;
import com.fenvitro.unified.zenvario.api.event.EventCallback;
import com.fenvitro.unified.zenvario.api.event.EventManager;
import com.fenvitro.unified.zenvario.api.event.RealNameEvent;
import com.fenvitro.unified.zenvario.api.event.TimeLimitEvent;
import com.fenvitro.unified.zenvario.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.zenvario.api.realname.RealNameCallback;
import com.fenvitro.unified.zenvario.api.timelimit.TimeLimit;
import com.fenvitro.unified.zenvario.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.zenvario.api.user.RealNameResult;
import com.fenvitro.unified.zenvario.api.user.User;
import com.fenvitro.unified.zenvario.internal.manger.gamecompliance.GameComplianceInfo;

import java.util.HashMap;
import java.util.Map;

import we.studio.embed.EmbedSDK;

public class ZenvaRio implements IFunction {
    public static volatile ZenvaRio instance;
    /**
     * Holds the application context, not the one passed to `init`, so the singleton does not keep
     * an Activity alive.
     */
    public Context context;
    public String appId;
    public String channel;
    public boolean debugMode;
    /**
     * Starts as true and is only stored and returned here. Whatever reads it decides what showing
     * the page means.
     */
    public boolean autoShowTimeLimitPage = true;

    public static String getSdkVersion() {
        return "4.1";
    }

    /**
     * Double-checked lazy creation. The field is volatile, so a thread that sees it set also sees
     * the instance fully built; the class lock keeps a second instance from being created.
     */
    public static IFunction getInstance() {
        if (instance == null) {
            synchronized (ZenvaRio.class) {
                if (instance == null) {
                    instance = new ZenvaRio();
                }
            }
        }

        return instance;
    }

    public static void setTestServer(String serverBaseUrl) {
        RequestHelper.setTestServerUrl(serverBaseUrl);
    }

    /**
     * Replaces a null result with a `RealNameQueryResult` built with code 2 and a message, so
     * event listeners always get a result. Action 2 is the branch of the listener registered in
     * `init` that inspects the result.
     */
    public final void dispatchRealNameEvent(int source, RealNameResult realNameResult) {
        if (realNameResult == null) {
            realNameResult = new RealNameQueryResult(2, "Server return null result");
        }

        RealNameEvent event = new RealNameEvent(source, 2, realNameResult);
        EventManager.INSTANCE.callbackRealNameEvent(event);
    }

    @Override
    public TimeLimit checkTimeLimitStatus() {
        Logger.log("ZenvaRio", "checkTimeLimitStatus");
        return TimeLimitManager.INSTANCE.getTimeLimit(this.context);
    }

    /**
     * A null listener is ignored. On the main thread the callback runs at once; on any other
     * thread it is posted to the main looper, so it runs later and after this method returns.
     */
    public final void finishRealName(RealNameCallback listener, User user) {
        if (listener != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                listener.onFinish(user);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(user);
                    }
                });
            }

        }
    }

    @Override
    public byte[] getAgeTipsImageByteArray() {
        Logger.log("ZenvaRio", "getAgeTipsImageByteArray");
        return GameComplianceManager.INSTANCE.getAgeTipsImage(this.context);
    }

    public String getAppId() {
        return this.appId;
    }

    @Override
    public boolean getAutoShowTimeLimitPage() {
        return autoShowTimeLimitPage;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public GameComplianceInfo getGameComplianceInfo() {
        Logger.log("ZenvaRio", "getGameComplianceInfo");
        return GameComplianceManager.INSTANCE.getGameComplianceInfo(context);
    }

    @Override
    public User getUser() {
        return AccountManager.INSTANCE.getAccountInfo(context);
    }

    /**
     * Passes age 0, which makes `reportRealNameToEmbed` leave out the "value" entry.
     */
    public final void reportRealNameAuth(boolean isSuccess) {
        reportRealNameToEmbed(isSuccess, 0);
    }

    /**
     * Builds the event parameters, for example success at age 17 gives
     * {"result":"1","value":"17"}, and failure gives {"result":"0"}. Both `Exception` and `Error`
     * are caught, so a reporting failure never reaches the real-name flow that triggered it.
     */
    public final void reportRealNameToEmbed(boolean isSuccess,
                                     int age) {
        try {
            Logger.log("ZenvaRio", "reportRealNameAuthToEmbed, success: " + isSuccess + ", age: " + age);
            Map<String, String> result = new HashMap<>();
            result.put("result", isSuccess ? "1" : "0");
            if (age > 0) {
                result.put("value", String.valueOf(age));
            }

            EmbedSDK.reportCustomEvent(this.context, "w_real_name_auth", result);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context, String appId) {
        Logger.log("ZenvaRio", "init");
        // Later calls all pass `this.context`. Only `PlayTimeStorage` below receives the context
        // argument exactly as the caller gave it.
        this.context = context.getApplicationContext();
        this.appId = appId;

        PlayTimeStorage.INSTANCE.init(context);
        ComponentInitializer.init(this.context);
        ConfigManager.INSTANCE.loadConfig(this.context);
        RealNameManager.INSTANCE.queryRealNameStatus(this.context, false);
        TimeLimitManager.INSTANCE.start(this.context);
        GameComplianceManager.INSTANCE.init(this.context);
        // `EmbedSDK` start-up is isolated so that a failure there still lets the event listener
        // below be registered.
        try {
            EmbedSDK.getInstance().init(this.context);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        EventManager.INSTANCE.registerCallback(new EventCallback() {
            @Override
            public void onRealName(RealNameEvent realNameEvent) {
                // Action 1 is always reported as a failure. Action 2 is reported as a success only
                // when its result says so, with the age read from the stored account.
                if (realNameEvent.getAction() == 1) {
                    reportRealNameAuth(false);
                } else if (realNameEvent.getAction() == 2) {
                    RealNameResult result = realNameEvent.getResult();
                    if (result == null) {
                        reportRealNameAuth(false);
                    } else {
                        if (result.isSuccess()) {
                            // The age comes from the saved account, which `startRealName` updated
                            // and saved before dispatching the event.
                            reportRealNameToEmbed(true, AccountManager.INSTANCE.getAccountInfo(ZenvaRio.this.context).getAge());
                        } else {
                            reportRealNameAuth(false);
                        }
                    }
                }
            }

            @Override
            public void onTimeLimit(TimeLimitEvent timeLimitEvent) {
                // Nothing to do
            }
        });
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * There are three outcomes. If the feature is disabled or the account is already verified, the
     * callback gets the current account and no event is published. Otherwise the SDK page is used
     * when `openSdkPage` is true, else the given name and ID go through a local check and then a
     * server request.
     */
    public final void startRealName(boolean openSdkPage,
                               int source, String name,
                               String idCard, RealNameCallback listener) {
        Logger.log("ZenvaRio", "realNameImpl, useSdkPage: " + openSdkPage + ", source: " + source);
        AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo(context);
        Logger.log("ZenvaRio", "user: " + accountInfo);
        //判断实名认证功能是否开启
        if (!ConfigManager.INSTANCE.getConfig().isRealNameEnabled()) {
            Logger.log("ZenvaRio", "RealName is...");
            finishRealName(listener, accountInfo);
        } else {
            Logger.log("ZenvaRio", "RealName is enable");
            RealNameResult realNameResult = accountInfo.getRealNameResult();
            if (realNameResult.isSuccess()) { //是否已经实名，直接返回
                Logger.log("ZenvaRio", "RealName is success");
                finishRealName(listener, accountInfo);
            } else {
                Logger.log("ZenvaRio", "RealName is processing, fail or initial");
                if (openSdkPage) { //SDK页面认证
                    RealNameManager.INSTANCE.startRealNameActivity(context, source, new RealNameResultCallback() {
                        @Override
                        public void onFinish(RealNameQueryResult result) {
                            // A null result leaves the stored account unchanged, but the callback
                            // and the event still happen. `dispatchRealNameEvent` turns the null
                            // into a failure result.
                            if (result != null) {
                                Logger.log("ZenvaRio", "RealName onFinish: " + result);
                                accountInfo.setRealNameResult(result);
                                AccountManager.INSTANCE.saveAccount(context, accountInfo);
                            } else {
                                Logger.log("ZenvaRio", "RealName onFinish: RealNameResult is null");
                            }
                            // `finishRealName` may post to the main thread, so the caller's
                            // callback can run after the event listeners have already seen this
                            // outcome.
                            finishRealName(listener, accountInfo);
                            dispatchRealNameEvent(source, result);
                        }
                    });
                } else { //自行认证
                    // An empty return means the local check passed. Any other text is the failure
                    // message: it is shown as a toast and carried in the failure event.
                    String result = RealNameManager.localCheckNameAndIdNumber(context, name, idCard);
                    if (TextUtils.isEmpty(result)) { //本地判断
                        // Name and ID number are saved before the server request, so they stay
                        // stored even if verification fails or returns null.
                        accountInfo.setRealName(name);
                        accountInfo.setIdNumber(idCard);
                        AccountManager.INSTANCE.saveAccount(context, accountInfo);
                        RealNameManager.INSTANCE.realName(context, name, idCard, new RealNameResultCallback() {
                            @Override
                            public void onFinish(RealNameQueryResult result) {
                                if (result != null) {
                                    Logger.log("ZenvaRio", "RealName onFinish: " + result.toJson());
                                    accountInfo.setRealNameResult(result);
                                    AccountManager.INSTANCE.saveAccount(context, accountInfo);
                                } else {
                                    Logger.log("ZenvaRio", "RealName onFinish: RealNameResult is null");
                                }

                                finishRealName(listener, accountInfo);
                                dispatchRealNameEvent(source, result);
                            }
                        });
                    } else { //本地判断不通过
                        ToastUtils.show(context, result);
                        finishRealName(listener, accountInfo);
                        // The event is built directly with the local message, so listeners get a
                        // failure result with code 2 without any server call.
                        RealNameEvent event = new RealNameEvent(source,
                                2, new RealNameQueryResult(2, result));
                        EventManager.INSTANCE.callbackRealNameEvent(event);
                    }
                }
            }
        }
    }

    @Override
    public void logout() {
        Logger.log("ZenvaRio", "logout");
        PlayTimeStorage.INSTANCE.clear(this.context);
        AccountManager.INSTANCE.clear();
        ConfigManager.INSTANCE.clearConfig();
    }

    @Override
    public void realName(RealNameCallback listener) {
        // Source 0 with the SDK page flow.
        realName(0, listener);
    }

    @Override
    public void registerTimeLimitCallback(TimeLimitCallback callback) {
        Logger.log("ZenvaRio", "registerTimeLimitCallback");
        TimeLimitManager.INSTANCE.registerCallback(callback);
    }

    @Override
    public void setAutoShowTimeLimitPage(boolean flag) {
        Logger.log("ZenvaRio", "autoShowTimeLimitPage: " + flag);
        this.autoShowTimeLimitPage = flag;
    }

    @Override
    public void setChannel(String channel) {
        Logger.log("ZenvaRio", "setChannel: " + channel);
        this.channel = channel;
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        Logger.log("ZenvaRio", "setDebugMode: " + debugMode);
        this.debugMode = debugMode;
    }

    @Override
    public void showAgeTipsIcon(ViewGroup viewGroup, AgeTipsListener listener) {
        Logger.log("ZenvaRio", "showAgeTipsIcon");
        GameComplianceManager.INSTANCE.showAgeTipsIcon(context, viewGroup, listener);
    }

    @Override
    public void showAgeTipsPage(AgeTipsCallback listener) {
        Logger.log("ZenvaRio", "showAgeTipsPage");
        GameComplianceManager.INSTANCE.showAgeTipsPage(context, listener);
    }

    @Override
    public void showHealthGamePage(HealthGameTipsListener listener) {
        Logger.log("ZenvaRio", "showHealthGamePage");
        GameComplianceManager.INSTANCE.showHealthGamePage(context, listener);
    }

    @Override
    public void unregisterTimeLimitCallback(TimeLimitCallback callback) {
        Logger.log("ZenvaRio", "unregisterTimeLimitCallback");
        TimeLimitManager.INSTANCE.unregisterCallback(callback);
    }

    @Override
    public void realName(int source, RealNameCallback listener) {
        Logger.log("ZenvaRio", "realName, source: " + source);
        // The empty name and ID are never read on the SDK page path.
        startRealName(true, source, "", "", listener);

    }

    @Override
    public void realName(String name, String idCard, RealNameCallback listener) {
        // Source 1 marks verification with data supplied by the caller.
        realName(1, name, idCard, listener);
    }

    @Override
    public void realName(int source, String name, String idCard, RealNameCallback listener) {
        Logger.log("ZenvaRio", "realName, source: " + source);
        startRealName(false, source, name, idCard, listener);
    }

}
