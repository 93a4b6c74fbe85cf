package com.fenvitro.unified.zenvario.api;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvitro.unified.zenvario.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.zenvario.api.agetip.AgeTipsListener;
import com.fenvitro.unified.zenvario.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.zenvario.api.realname.RealNameCallback;
import com.fenvitro.unified.zenvario.api.timelimit.TimeLimit;
import com.fenvitro.unified.zenvario.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.zenvario.api.user.User;
import com.fenvitro.unified.zenvario.internal.manger.gamecompliance.GameComplianceInfo;

/**
 * The anti-addiction features as the game sees them, through {@link ZenvaRio#getInstance()}.
 */
public interface IFunction {
    void init(Context context, String appId);

    void logout();

    Context getContext();

    String getChannel();

    void setChannel(String channel);

    void setDebugMode(boolean debugMode);

    User getUser();

    void realName(RealNameCallback listener);

    void realName(int source, RealNameCallback listener);

    void realName(String name, String idCard, RealNameCallback listener);

    void realName(int source, String name, String idCard, RealNameCallback listener);

    TimeLimit checkTimeLimitStatus();

    void registerTimeLimitCallback(TimeLimitCallback callback);

    void unregisterTimeLimitCallback(TimeLimitCallback callback);

    boolean getAutoShowTimeLimitPage();

    void setAutoShowTimeLimitPage(boolean flag);

    void showHealthGamePage(HealthGameTipsListener listener);

    void showAgeTipsIcon(ViewGroup viewGroup, AgeTipsListener listener);

    void showAgeTipsPage(AgeTipsCallback listener);

    GameComplianceInfo getGameComplianceInfo();

    byte[] getAgeTipsImageByteArray();
}
