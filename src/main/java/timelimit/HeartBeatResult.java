/*
 * Parses a heartbeat response into its code and message and hands the reply's server timestamp to
 * TimeCalibration, so calibrated times then follow the server clock.
 */
package timelimit;

import android.text.TextUtils;

import common.Logger;

import org.json.JSONObject;

public class HeartBeatResult {
    public int code;
    public String msg;
    public long serverTime;

    @Override
    public String toString() {
        return "LoginoutResult{" +
                "mCode=" + code +
                ", mMsg=" + msg +
                ", mServerTime=" + serverTime +
                '\'' +
                '}';
    }

    public static HeartBeatResult parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        HeartBeatResult result = new HeartBeatResult();
        try {
            JSONObject jsonObject = new JSONObject(json);
            result.code = jsonObject.optInt("code", -1);
            result.msg = jsonObject.optString("msg");

            // optLong gives 0 for a missing or non-numeric server_ts, and setServerTime ignores
            // values that are not positive, so calibration stays unchanged.
            long serverTime = jsonObject.optLong("server_ts");
            TimeCalibration.setServerTime(serverTime);
            Logger.log("HeartBeatResult", "fromServer, code: " + result.code + ", msg: " + result.msg);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // If the body is not valid JSON, a result is still returned, with code 0 and msg null.
        return result;
    }
}
