/*
 * Central SDK state holder that implements IFramework. It keeps configuration flags set through
 * the public setters, and it runs a one-time init sequence. That sequence sets up preferences,
 * device ids, ad units, downloads, images, background prefetch and lifecycle tracking. In the main
 * process only, it also starts DataFlyer, sends startup reports and begins polling the Global
 * config. Each Global response is applied to DataFlyer and to any waiting listener, and then
 * schedules the next request, so the request loop keeps itself going for the life of the process.
 * startDataFlyer must run before any applyGlobal call, because applyGlobal uses dataFlyer without
 * a null check.
 */
package com.tornerel.ads.core.internal.adcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import ads.config.AdUnitManager;
import sdk.ads.impl.core.ad.lifecycle.ActivityTracker;
import sdk.ads.impl.core.ad.prefetch.ResourcePrefetcher;
import sdk.ads.impl.core.ad.report.AccessibilityReporter;
import ads.report.AdReporter;
import sdk.ads.impl.core.ad.report.ConfigReporter;
import sdk.ads.impl.core.ad.report.PeriodicTaskRunner;
import sdk.ads.impl.core.ad.task.BackgroundTaskManager;
import app.device.util.AppInfoUtils;
import app.device.util.DeviceIdCache;
import app.device.util.DeviceIdUtils;
import app.device.util.ProcessNameUtils;
import app.device.util.RemoteConfig;
import sdk.ads.impl.core.lib.image.loader.ImageLoader;
import sdk.ads.impl.core.lib.image.loader.ImageLoaderConfig;
import sdk.ads.impl.core.lib.image.loader.ImageOptions;
import sdk.ads.impl.tracking.flyer.DataFlyer;
import sdk.ads.impl.tracking.flyer.DataFlyerEventListener;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.constant.DownloadNetwork;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.debug.DebugActivity;
import com.tornerel.ads.core.internal.debug.DebugHelper;
import com.tornerel.ads.core.internal.framework.IFramework;
import com.tornerel.ads.core.internal.utils.SpUtil;
import com.tornerel.ads.core.libs.download.DownloadManager;
import com.tornerel.ads.core.libs.image.core.option.ImageScaleType;
import com.tornerel.ads.dataflyer.sdkapi.Product;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Default implementation of {@link IFramework}.
 * And also provides methods for internal use only
 *
 */
public class SdkCore implements IFramework {
    public final String logTag = "TorneRelAds";

    public Context appContext;
    public String appId;

    public boolean logEnable;
    public boolean gdprConsent;
    public boolean inited;
    public boolean testMode;
    public boolean networkTestMode;
    public boolean networkDebugMode;
    public String testServer;
    public int downloadConfirmNetwork = DownloadNetwork.MOBILE;
    public LineItemFilter lineItemFilter;

    /**
     * Copy-on-write, so callers iterating the set while callbacks are added or removed see a
     * stable snapshot; adding the same callback twice keeps one entry.
     */
    public CopyOnWriteArraySet<EventCallback> eventCallbacks = new CopyOnWriteArraySet<>();

    /**
     * 5 * 60 * 1000 = 300000 ms, the period of the fixed-rate timer in startPeriodicTask.
     */
    public final int pollIntervalMs = 5 * 60 * 1000;  // 5min
    public Timer timer = new Timer();

    /**
     * Per-network overrides; a network with an entry here ignores the matching global flag,
     * whichever value it holds.
     */
    public Map<Network, Boolean> networkDebugModes = new HashMap<>();
    public Map<Network, Boolean> networkTestModes = new HashMap<>();

    public Segment segment;

    public Global global;
    public NetworkConfigs networkConfigs;
    /**
     * Holds at most one pending listener from getGlobal; it is not cleared after use, so it is
     * called again on every later applyGlobal.
     */
    public GetGlobalListener globalListener;

    public DataFlyer dataFlyer;
    /**
     * Set once at the start of the first init and used by reportInitFailed to compute how long
     * init took before the failure.
     */
    public long initStartTime;
    public boolean initFailReported;

    public DataFlyer getDataFlyer() {
        return dataFlyer;
    }

    /**
     * Check if the pr(Personal Recommend) function is enabled
     * When global requires checking personal recommend and the user disabled pr function, return false
     *
     * @return true when enable, false when disabled
     */
    @Override
    public boolean checkPrEnable() {
        // With no Global loaded yet, or when Global does not ask for the check, the stored user
        // choice is ignored and the function counts as enabled.
        if (global != null && global.isCheckPersonalRecommend()) {
            return getPersonalRecommendState();
        } else {
            return true;
        }
    }

    public final synchronized void reportInitFailed(int res, String msg, String cf) {
        // The flag is set before the report is built, so across all Global retries at most one
        // failure event is sent per instance.
        if (initFailReported) return;
        initFailReported = true;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("neid", 1002);
            jsonObject.put("res", res);
            jsonObject.put("msg", msg);
            JSONObject prop = new JSONObject();
            // Elapsed milliseconds since init began, sent as a string, e.g. started at 1000 and
            // failed at 4500 gives "3500".
            prop.put("duration", String.valueOf(System.currentTimeMillis() - initStartTime));
            prop.put("cf", cf);
            jsonObject.put("props", prop);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        AdReporter.reportJson(jsonObject);
    }

    public final void retryGlobalRequestAfter(long delay) {
        // Posts to the main looper, so requestGlobal always starts on the main thread whatever
        // thread the result arrived on.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delay is shown in whole seconds: 120000 ms logs "120s".
                LogUtil.d(logTag, "retry request Global after " + delay / 1000 + "s");
                requestGlobal();
            }
        }, delay);
    }

    public final void applyGlobal(Global global) {
        // Stored before the listener runs, so a listener calling getGlobal receives this same
        // object at once.
        this.global = global;

        if (globalListener != null) {
            globalListener.onGlobal(global);
        }

        // dataFlyer must already exist; init calls startDataFlyer before the first applyGlobal,
        // and both callers run only on the main-process path.
        dataFlyer.setEventUrl(global.getEventUrl());
        dataFlyer.setEventConfig(global.getEventConfig());
        dataFlyer.setEventFilter(global.getEventFilter());
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public interface GetGlobalListener {
        void onGlobal(Global global);
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public int getDownloadConfirmNetwork() {
        return downloadConfirmNetwork;
    }

    /**
     * Delivers immediately when a Global is loaded; otherwise stores the listener, replacing any
     * earlier pending one, until applyGlobal fires.
     */
    public void getGlobal(GetGlobalListener globalListener) {
        if (global != null) {
            if (globalListener != null) {
                globalListener.onGlobal(global);
            }
        } else {
            this.globalListener = globalListener;
        }
    }

    @Nullable
    @Override
    public NetworkConfigs getGlobalNetworkConfigs() {
        return networkConfigs;
    }

    @Override
    public LineItemFilter getLineItemFilter() {
        return lineItemFilter;
    }

    @Override
    public String getOAID() {
        // Null until startDataFlyer has run, which is the case in non-main processes and before
        // init.
        return dataFlyer != null ? dataFlyer.getOaidProvider().getOaid(appContext) : null;
    }

    @Override
    public boolean getPersonalRecommendState() {
        // Defaults to true when setPersonalRecommend has never been called.
        boolean enable = SpUtil.getDefault().getBoolean("personal_recommend_enable", true);
        LogUtil.d(logTag, "getPersonalRecommendState : " + enable);
        return enable;
    }

    @Nullable
    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public String getTestServer() {
        return testServer;
    }

    @Override
    public String getUid() {
        return DeviceIdUtils.getDeviceId(appContext);
    }

    @Override
    public void init(Context context, String appId) {
        synchronized (this) {
            // The application context and appId are overwritten on every call, even on repeat
            // calls that skip the setup below.
            appContext = context.getApplicationContext();
            this.appId = appId;
            DebugHelper.getInstance().setAppId(appId);

            // Only the first call runs the setup; later calls log and fall through to the appId
            // check.
            if (inited) {
                LogUtil.d(logTag, "Has Do Init...");
            } else {
                initStartTime = System.currentTimeMillis();

                //  1. Init SpUtil
                SpUtil.getDefault().init(appContext);

                //  2. Init UUID and DeviceInfo
                DeviceIdUtils.getDeviceId(appContext); // generate UUID
                // Uses the context as passed in, not the application context stored above.
                RemoteConfig.fetchConfig(context);

                //  3. Init AdUnitManager
                AdUnitManager.getInstance().init(context);

                //  4. Record Constant
                SpUtil.getDefault().putString("version", AppInfoUtils.getVersionName(context));
                // Written only while the stored value reads 0, so the first launch time is kept
                // across later launches.
                if (SpUtil.getDefault().getLong("first_launch_time") == 0) {
                    SpUtil.getDefault().putLong("first_launch_time", System.currentTimeMillis());
                }
                DownloadManager.getInstance().init(appContext);
                initImageLoader(appContext);

                // 5. Perform background init tasks
                runBackgroundInit();

                // 6. Register activity lifecycle callbacks
                registerActivityCallbacks();

                // Event reporting, Global polling and the periodic timer start only in the main
                // process; other processes get the local setup only.
                if (!isMainProcess(appContext)) {
                    LogUtil.e(logTag, "Don't report ad event in non-main process");
                } else {
                    startDataFlyer();

                    // 7. Report config, launch and init events
                    ConfigReporter.report(appContext);
                    reportLaunch();
                    reportInit();

                    // A cached Global with a non-empty event url is applied at once, so DataFlyer
                    // has its event settings before the network request returns.
                    Global oldGlobal = AdUnitManager.getInstance().getCachedGlobal(appContext);
                    if (oldGlobal != null && !TextUtils.isEmpty(oldGlobal.getEventUrl())) {
                        applyGlobal(oldGlobal);
                    }
                    // Starts the self-rescheduling request loop: each result schedules exactly one
                    // more request.
                    requestGlobal();
                    startPeriodicTask();
                }
            }

            if (!TextUtils.isEmpty(this.appId)) {
                // Shows at most the first 18 characters: a 30-character id logs 18 characters
                // followed by "...".
                LogUtil.d(logTag, "Init with AppId: " + appId.substring(0, Math.min(appId.length(), 18)) + "...");
            } else {
                LogUtil.e(logTag, "You can't init with Empty AppId");
            }

            // Set even when the appId is empty, so a later call with a valid id will not rerun the
            // setup.
            inited = true;
        }
    }

    @Override
    public boolean isGdprConsent() {
        return gdprConsent;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogEnable() {
        return logEnable;
    }

    @Override
    public boolean isNetworkDebugMode(Network network) {
        // Precedence: enabling VERBOSE for this log tag forces debug mode for every network, then
        // a per-network entry, then the global flag.
        if (Log.isLoggable("TorneRel_Network_Debug", Log.VERBOSE)) {
            return true;
        }
        if (networkDebugModes.containsKey(network)) {
            // Values are stored from primitive booleans, so the unboxing here does not meet a
            // null.
            return networkDebugModes.get(network);
        }
        return networkDebugMode;
    }

    @Override
    public boolean isNetworkTestMode(Network network) {
        if (networkTestModes.containsKey(network)) {
            return networkTestModes.get(network);
        }
        return networkTestMode;
    }

    @Override
    public boolean isTestMode() {
        return testMode;
    }

    @Override
    public void onBackPressed(Activity activity) {
        LogUtil.d(logTag, "onBackPressed");
        ActivityTracker
                .getInstance()
                .onBackPressed(activity);
    }

    @Override
    public void registerEventCallback(EventCallback eventCallback) {
        if (eventCallback != null) {
            eventCallbacks.add(eventCallback);
        }
    }

    @Override
    public void release() {
        LogUtil.d(logTag, "release");
        // Cancelling stops the periodic tasks; a cancelled java.util.Timer throws
        // IllegalStateException if startPeriodicTask schedules on it again.
        if (timer != null) {
            timer.cancel();
        }
        BackgroundTaskManager.getInstance().shutdown();
        ImageLoader.getInstance().destroy();
    }

    @Override
    public void setDownloadConfirmNetwork(int confirmNetwork) {
        // Only values listed by DownloadNetwork are accepted; others are logged and the previous
        // value, MOBILE by default, stays.
        if (DownloadNetwork.allNetworkList().contains(confirmNetwork)) {
            downloadConfirmNetwork = confirmNetwork;
            LogUtil.d(logTag, "setDownloadConfirmNetwork: " + DownloadNetwork.getDesc(confirmNetwork));
        } else {
            LogUtil.e(logTag, "setDownloadConfirmNetwork: " + DownloadNetwork.getDesc(confirmNetwork) + " not in DownloadNetwork");
        }
    }

    @Override
    public void setGdprConsent(boolean consent) {
        LogUtil.d(logTag, "setGdprConsent: " + consent);
        this.gdprConsent = consent;
    }

    @Override
    public void setGlobalNetworkConfigs(NetworkConfigs networkConfigs) {
        LogUtil.d(logTag, "setGlobalNetworkConfigs");
        this.networkConfigs = networkConfigs;
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        if (lineItemFilter != null) {
            // Logs only when a filter is set; passing null clears the filter silently.
            LogUtil.e(logTag, "Attention! setLineItemFilter() is for local test use");
        }
        this.lineItemFilter = lineItemFilter;
    }

    @Override
    public void setLogEnable(boolean logEnable) {
        LogUtil.d(logTag, "setLogEnable: " + logEnable);
        this.logEnable = logEnable;
    }

    @Override
    public void setNetworkDebugMode(boolean networkDebugMode) {
        LogUtil.d(logTag, "setNetworkDebugMode: " + networkDebugMode);
        this.networkDebugMode = networkDebugMode;
    }

    @Override
    public void setNetworkDebugMode(Network network, boolean networkDebugMode) {
        LogUtil.d(logTag, "setNetworkDebugMode: " + network.getNetworkName() + ", " + networkDebugMode);
        this.networkDebugModes.put(network, networkDebugMode);
    }

    @Override
    public void setNetworkTestMode(boolean networkTestMode) {
        LogUtil.d(logTag, "setNetworkTestMode: " + networkTestMode);
        this.networkTestMode = networkTestMode;
    }

    @Override
    public void setNetworkTestMode(Network network, boolean networkTestMode) {
        LogUtil.d(logTag, "setNetworkTestMode: " + network.getNetworkName() + ", " + networkTestMode);
        this.networkTestModes.put(network, networkTestMode);
    }

    @Override
    public void setPersonalRecommend(boolean enable) {
        LogUtil.d(logTag, "setPersonalRecommend : " + enable);
        // Persisted, so the choice survives restarts and is read back by getPersonalRecommendState
        // and checkPrEnable.
        SpUtil.getDefault().putBoolean("personal_recommend_enable", enable);

    }

    @Override
    public void setSegment(Segment segment) {
        LogUtil.d(logTag, "setSegment: " + (segment != null ? segment : ""));
        this.segment = segment;
    }

    @Override
    public void setTestMode(boolean testMode) {
        LogUtil.d(logTag, "setTestMode: " + testMode);
        this.testMode = testMode;
    }

    @Override
    public void setTestServer(String testServer) {
        LogUtil.d(logTag, "setTestServer: " + testServer);
        this.testServer = testServer;
    }

    @Override
    public void showDebugPage() {
        DebugActivity.start(appContext);
    }

    @Override
    public void unRegisterEventCallback(EventCallback eventCallback) {
        if (eventCallback != null) {
            eventCallbacks.remove(eventCallback);
        }
    }

    @Override
    public int getVersionCode() {
        // Fixed SDK version code, also passed to DataFlyer in startDataFlyer.
        return 279;
    }

    @Override
    public boolean isOverseaSdk() {
        return false;
    }

    public CopyOnWriteArraySet<EventCallback> getEventCallbacks() {
        return eventCallbacks;
    }

    public void startPeriodicTask() {
        // First run has zero delay, then repeats every 300000 ms; fixed-rate timing makes up for
        // late runs to keep the average period.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                PeriodicTaskRunner.getInstance().runTasks();
            }
        }, 0, pollIntervalMs);
    }

    /**
     * Configures the shared image loader
     */
    public final void initImageLoader(Context context) {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, halving
        // bitmap memory; images are both memory and disk cached.
        ImageOptions options = new ImageOptions.Builder()
                .memoryCache(true)
                .diskCache(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .scaleType(ImageScaleType.EXACTLY)
                .build();
        // 50 * 1024 * 1024 = 52428800 bytes of cache.
        ImageLoaderConfig config = new ImageLoaderConfig.Builder(context)
                .cacheSize(50 * 1024 * 1024)  // 50M
                .defaultOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public final boolean isMainProcess(Context context) {
        String mainProcessName;
        try {
            // The manifest's process name for the application is the main process name.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mainProcessName = applicationInfo.processName;
        } catch (Exception | Error e) {
            e.printStackTrace();
            // If the lookup fails, the package name is used, which is the default process name
            // when the manifest sets none.
            mainProcessName = context.getPackageName();
        }

        LogUtil.d(logTag, "Init: main processName: " + mainProcessName);

        String curProcessName = ProcessNameUtils.getCurrentProcessName(context);
        LogUtil.d(logTag, "Init: current ProcessName: " + curProcessName);
        // Calls equals on the current name, so it expects ProcessNameUtils to return a non-null
        // name.
        return curProcessName.equals(mainProcessName);
    }

    /**
     * start DataFlyer for collection
     */
    public final void startDataFlyer() {
        LogUtil.d(logTag, "Start DataFlyer");
        // A new DataFlyer instance replaces any earlier one; all ids and flags are set on it
        // before start is called.
        dataFlyer = new DataFlyer(Product.TorneRel_Ads_Sdk);
        dataFlyer.setAppId(appId);
        dataFlyer.setLogEnable(logEnable);
        dataFlyer.setVersionCode(getVersionCode());
        // Reads the "uuid" preference, so SpUtil must already be initialised, which init does in
        // its first step.
        dataFlyer.setUuid(SpUtil.getDefault().getString("uuid"));
        dataFlyer.setAdvertisingId(DeviceIdCache.getCachedId());
        // The cached advertising id and the fetched Android id are both handed over before start.
        dataFlyer.setAndroidId(DeviceIdCache.fetchId(appContext));

        dataFlyer.setEventListener(new DataFlyerEventListener() {
            @Override
            public void onEvent(JSONObject jsonObject) {
                // Attach the segment channel to every event
                try {
                    // Reads the segment through the public TorneRelAds entry, not this instance's
                    // field.
                    Segment segment = TorneRelAds.getDefault().getSegment();
                    if (segment != null) {
                        String channel = segment.getChannel();
                        if (!TextUtils.isEmpty(channel)) {
                            // Adds the channel under key "ch" only when non-empty; any error is
                            // swallowed so a failure here never blocks the event.
                            jsonObject.put("ch", channel);
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });

        dataFlyer.start(appContext);
    }

    /**
     * Perform background threads to complete tasks that may take a long time
     */
    public final void runBackgroundInit() {
        // Runs prefetching on a new cached pool thread so init does not wait for it.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ResourcePrefetcher.prefetch(appContext);
            }
        });
    }

    public final void requestGlobal() {
        AdUnitManager.getInstance().requestGlobal(appContext, new AdUnitManager.GlobalRequestListener() {
            @Override
            public void onResult(Global global, int res, String msg, String cf) {
                // A null Global marks a failed request; res, msg and cf describe the failure for
                // the report.
                if (global == null) {
                    // Request Failed
                    LogUtil.d(logTag, "request Global Failed, need rety");
                    // Failure retries after 120000 ms (2 minutes), so the loop continues even when
                    // the server is unreachable.
                    retryGlobalRequestAfter(120000L);
                    // The guard in reportInitFailed means only the first failure of the process
                    // lifetime is reported; later retries send nothing more.
                    reportInitFailed(res, msg, cf);
                } else {
                    // Request Success
                    LogUtil.d(logTag, "request Global success");

                    applyGlobal(global);

                    // Report accessibility service
                    LogUtil.d(logTag, "isReportAccessibilityService: " + global.isReportAccessibilityService());
                    if (global.isReportAccessibilityService()) {
                        AccessibilityReporter.report(appContext);
                    }

                    // On success the next request is scheduled using the interval carried by the
                    // Global itself.
                    retryGlobalRequestAfter(global.getRequestInterval());
                }
            }
        });
    }

    public final synchronized void reportLaunch() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Launch report carries eid 100 and neid 1000; reportInit sends neid 1001 and the
            // failure report neid 1002.
            jsonObject.put("eid", 100);
            jsonObject.put("neid", 1000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        AdReporter.reportJson(jsonObject);
    }

    public final void reportInit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("neid", 1001);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        AdReporter.reportJson(jsonObject);
    }

    public final void registerActivityCallbacks() {
        ((Application) appContext)
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    // Each lifecycle event except saving instance state is forwarded one-to-one to
                    // the shared ActivityTracker.
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        ActivityTracker
                                .getInstance()
                                .onCreate(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        ActivityTracker
                                .getInstance()
                                .onStart(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        ActivityTracker
                                .getInstance()
                                .onResume(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        ActivityTracker
                                .getInstance()
                                .onPause(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        ActivityTracker
                                .getInstance()
                                .onStop(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        ActivityTracker
                                .getInstance()
                                .onDestroy(activity);
                    }
                });
    }

}
