package com.tornerel.ads.core.internal.framework;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;

/**
 * What the ad SDK offers the app: init, settings and the state the ad units read.
 */
public interface IFramework {
    boolean checkPrEnable();

    String getAppId();

    Context getContext();

    int getDownloadConfirmNetwork();

    NetworkConfigs getGlobalNetworkConfigs();

    LineItemFilter getLineItemFilter();

    String getOAID();

    boolean getPersonalRecommendState();

    Segment getSegment();

    String getTestServer();

    String getUid();

    void init(Context context, String appId);

    boolean isGdprConsent();

    boolean isInited();

    boolean isLogEnable();

    boolean isNetworkDebugMode(Network network);

    boolean isNetworkTestMode(Network network);

    boolean isTestMode();

    void onBackPressed(Activity activity);

    void registerEventCallback(EventCallback eventCallback);

    void release();

    void setDownloadConfirmNetwork(int confirmNetwork);

    void setGdprConsent(boolean consent);

    void setGlobalNetworkConfigs(NetworkConfigs networkConfigs);

    void setLineItemFilter(LineItemFilter lineItemFilter);

    void setLogEnable(boolean logEnable);

    /**
     * Each mode has a setter for all networks and one for a single network; the is...Mode getters
     * read it per network.
     */
    void setNetworkDebugMode(boolean networkDebugMode);

    void setNetworkDebugMode(Network network, boolean networkDebugMode);

    void setNetworkTestMode(boolean networkTestMode);

    void setNetworkTestMode(Network network, boolean networkTestMode);

    void setPersonalRecommend(boolean enable);

    void setSegment(Segment segment);

    void setTestMode(boolean testMode);

    void setTestServer(String testServer);

    void showDebugPage();

    void unRegisterEventCallback(EventCallback eventCallback);

    int getVersionCode();

    boolean isOverseaSdk();
}
