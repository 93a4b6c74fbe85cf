/*
 * Sends three kinds of HTTP request: event reports, status queries and verification submissions.
 * Each builds a JSON body, adds common parameters through RequestHelper and posts it through
 * HttpClient, and the reply is parsed by LoginoutResult or RealNameQueryResult. The query and
 * verification paths end by calling the given callback, with null when offline or on HTTP failure.
 * A verification answered with code 2004 triggers a forced status check through RealNameManager.
 * Time stamps in PlayTimeStorage record when requests and queries happen.
 */
package zenvario.realname;

import android.content.Context;
import android.text.TextUtils;

import common.Logger;
import app.device.util.NetworkUtil;
import common.ToastUtils;
import com.fenvitro.unified.zenvario.internal.network.HttpClient;

import core.account.AccountInfo;
import core.account.AccountManager;
import core.playtime.PlayTimeStorage;
import core.request.RequestHelper;

import com.fenvitro.unified.zenvario.R;

import org.json.JSONObject;

/**
 * 向服务器进行实名认证相关的网络请求
 */
public class RealNameServer {

    /**
     * 上报防沉迷登出信息
     */
    public static void reportUserEvent(final Context context, UserEvent event) {
        Logger.log("RealNameServer", "reportUserEvent");
        // Building and sending sit inside one catch, so an exception is only printed and the
        // caller is never told.
        try {
            if (NetworkUtil.isConnected(context)) {
                Logger.log("RealNameServer", "Network connected");
                JSONObject eventJson = buildEventJson(event);
                RequestHelper.appendCommonParams(context, eventJson);
                Logger.log("RealNameServer", "reportUserEvent" + " body: " + eventJson);
                // The reply is only logged; neither success nor failure changes any stored state.
                HttpClient.post(RequestHelper.getUserEventUrl(), null,
                        RequestHelper.buildRequestBody(eventJson.toString()),
                        5, new HttpClient.HttpCallback() {
                            @Override
                            public void onSuccess(String result) {
                                Logger.log("RealNameServer", "reportUserEvent" + " finish: " + result);
                                LoginoutResult data = LoginoutResult.fromServer(result);
                                if (data != null && data.isSuccess()) {
                                    Logger.log("RealNameServer", "reportUserEvent success: " + data);
                                } else {
                                    Logger.error("RealNameServer", "reportUserEvent fail: " + data);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                Logger.log("RealNameServer", "reportUserEvent fail, statusCode: " + errorCode);
                            }
                        });

                // Stamped as soon as the post is issued, without waiting for a reply, and only in
                // the connected branch.
                PlayTimeStorage.INSTANCE.saveRequestTime(context);
            } else {
                Logger.log("RealNameServer", "Network not connected");
                // Offline: a toast is shown and nothing is sent or stamped.
                ToastUtils.show(context, R.string.network_error);
            }
        } catch (Exception | Error error){
            error.printStackTrace();
        }
    }

    public static JSONObject buildEventJson(UserEvent event) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("ts", event.timestamp);
            eventJson.put("eid", event.eventType);
            eventJson.put("ut", event.userType);
            eventJson.put("si", event.sessionId);
            // pi is sent only for userType 0, the real-name verified type according to UserEvent;
            // other types carry the session and device identifiers but no player id.
            if (event.userType == 0) {
                eventJson.put("pi", event.playerId);
            }
            // 设备号
            eventJson.put("di", event.deviceId);
        } catch (Exception | Error error) {
            error.printStackTrace();
        }
        return eventJson;
    }

    public static void queryRealNameStatus(final Context context, final String ai, final RealNameResultCallback callback) {
        Logger.log("RealNameServer", "queryRealNameStatus");
        if (NetworkUtil.isConnected(context)) {
            Logger.log("RealNameServer", "Network connected");

            JSONObject obj = new JSONObject();
            try {
                // An empty ai adds neither aiPro nor ai, leaving only the common parameters in the
                // body.
                if (!TextUtils.isEmpty(ai)) {
                    obj.put("aiPro", true);
                    obj.put("ai", ai);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            RequestHelper.appendCommonParams(context, obj);
            Logger.log("RealNameServer", "queryRealNameStatus" + " body: " + obj);

            HttpClient.post(RequestHelper.getQueryRealNameUrl(), null,
                    RequestHelper.buildRequestBody(obj.toString()),
                    5, new HttpClient.HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.log("RealNameServer", "queryRealNameStatus" + " finish: " + result);
                            // Stamped before parsing, so any successful HTTP reply, even an empty
                            // or error body, restarts the query interval.
                            PlayTimeStorage.INSTANCE.saveQueryRealNameTime(context);

                            RealNameQueryResult queryResult = RealNameQueryResult.fromServerBody(result, ai);
                            // 更新用户信息
                            AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo(context);
                            // The parsed result is null for an empty body; then the stored one
                            // stays.
                            if (queryResult != null) {
                                accountInfo.setRealNameResult(queryResult);
                                AccountManager.INSTANCE.saveAccount(context, accountInfo);
                            }
                            // Called even when queryResult is null; callback is used without a
                            // null check, so callers must pass one.
                            callback.onFinish(queryResult);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // On HTTP failure the caller's callback gets null, as in the offline
                            // branch.
                            Logger.log("RealNameServer", "queryRealNameStatus fail, statusCode: " + errorCode);
                            callback.onFinish(null);
                        }
                    });

        } else {
            Logger.log("RealNameServer", "Network not connected");
            ToastUtils.show(context, R.string.network_error);
            // Offline: a toast and a null result, with no time stamped.
            callback.onFinish(null);
        }
    }

    /**
     * 向服务器发起实名认证
     */
    public static void realName(final Context context, String name, String idNumber, final RealNameResultCallback callback) {
        Logger.log("RealNameServer", "realName");
        if (NetworkUtil.isConnected(context)) {
            Logger.log("RealNameServer", "Network connected");

            JSONObject obj = new JSONObject();
            try {
                obj.put("name", name);
                obj.put("idNum", idNumber);
                // aiPro is always true here, and this method passes name and idNumber on without
                // checking them.
                obj.put("aiPro", true);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            RequestHelper.appendCommonParams(context, obj);
            Logger.log("RealNameServer", "realName" + " request");

            HttpClient.post(RequestHelper.getRealNameUrl(), null,
                    RequestHelper.buildRequestBody(obj.toString()),
                    5, new HttpClient.HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.log("RealNameServer", "realName" + " finish: " + result);
                            // The request time is stamped on any successful HTTP reply, before the
                            // body is parsed.
                            PlayTimeStorage.INSTANCE.saveRequestTime(context);
                            // fromServer passes no fallback ai, so the result's ai is whatever the
                            // reply's data carries.
                            RealNameQueryResult realNameResult = RealNameQueryResult.fromServer(result);
                            Logger.log("RealNameServer", "realName" + " result: " + realNameResult);
                            callback.onFinish(realNameResult);
                            // 认证处理中时强制查询一次状态
                            if(null!=realNameResult&&realNameResult.getResultCode()==2004){
                                RealNameManager.INSTANCE.queryRealNameStatus(context,true);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            Logger.log("RealNameServer", "realName" + " fail, statusCode: " + errorCode);
                            // HTTP failure gives the callback null, and no time is stamped.
                            callback.onFinish(null);
                        }
                    });
        } else {
            Logger.log("RealNameServer", "Network not connected");
            ToastUtils.show(context, R.string.network_error);
            callback.onFinish(null);
        }
    }


}
