/*
 * Parses the server's reply to an anti-addiction user-event report. fromServer reads code, msg and
 * server_ts and passes the server time to TimeCalibration. It returns null only for an empty body,
 * and isSuccess treats code 0 as success.
 */
package zenvario.realname;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import common.Logger;

import org.json.JSONObject;

import timelimit.TimeCalibration;

/**
 * 防沉迷登入登出上报结果
 */
public class LoginoutResult {
    public int code;
    public String msg;
    public long serverTime;

    public boolean isSuccess() {
        return code == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoginoutResult{" +
                "mCode=" + code +
                ", mMsg=" + msg +
                ", mServerTime=" + serverTime +
                '\'' + '}';
    }

    public static LoginoutResult fromServer(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            return null;
        }

        LoginoutResult result = new LoginoutResult();
        try {
            JSONObject resultObj = new JSONObject(resultJson);
            // A missing code defaults to -1, so a reply without one counts as failure.
            result.code = resultObj.optInt("code", -1);
            result.msg = resultObj.optString("msg");
            result.serverTime = resultObj.optLong("server_ts");
            // Calibration runs even when code is non-zero, and a missing server_ts passes 0.
            TimeCalibration.setServerTime(result.serverTime);
            Logger.log("LoginoutResult", "fromServer" + ", code: " + result.code + ", msg: " + result.msg);
        } catch (Exception | Error e) {
            e.printStackTrace();
            result.code = -1;
        }

        // A malformed body still returns a non-null result, with code -1 and isSuccess false.
        return result;
    }
}
