/*
 * Holds one real-name verification state and converts it to and from two JSON shapes. toJson and
 * fromJson use a flat format with the same keys in both directions, so a toJson string parses back
 * to the same field values. fromServerBody unpacks the nested server reply into the same fields
 * and maps its error codes onto status. The state tests read the live config on every call, so
 * with real-name checking off a result reports success whatever its status.
 */
package zenvario.realname;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvitro.unified.zenvario.api.user.RealNameResult;

import common.Logger;

import core.config.ConfigManager;

import org.json.JSONObject;

import timelimit.TimeCalibration;

public class RealNameQueryResult implements RealNameResult {
    public int status; //认证状态,-1 未认证,0 认证成功,1 认证中,2 认证失败
    public int resultCode; //认证结果
    public String resultMsg;//错误信息
    public String playerId;//用户唯一id; 仅在status为0时有效,其他无效
    /**
     * Read from the reply's data.ai; RealNameServer sends it back as ai when querying status.
     */
    public String ai;

    @Override
    public boolean isSuccess() {
        // With real-name checking disabled, isSuccess is true and isInitial, isProcessing and
        // isFail are all false, regardless of status.
        if (!isZenvaRioEnabled()) return true;
        return status == 0;
    }

    @Override
    public boolean isInitial() {
        if (!isZenvaRioEnabled()) return false;
        return status == -1;
    }

    @Override
    public boolean isProcessing() {
        if (!isZenvaRioEnabled()) return false;
        return status == 1;
    }

    @Override
    public boolean isFail() {
        if (!isZenvaRioEnabled()) return false;
        return status == 2;
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getResultMsg() {
        return resultMsg;
    }

    public String getAi() {
        return ai;
    }

    @NonNull
    @Override
    public String toString() {
        String resultStr = "Initial";
        // Any status outside 0, 1 and 2 prints as Initial, the same as -1.
        switch (status) {
            case 0:
                resultStr = "Success";
                break;
            case 1:
                resultStr = "Processing";
                break;
            case 2:
                resultStr = "Fail";
                break;
            case -1:
                resultStr = "Initial";
                break;
            default:
                resultStr = "Initial";
                break;
        }
        return "RealNameResult{" +
                "mStatus=" + resultStr +
                ", mResultCode=" + resultCode +
                ", mResultMsg='" + resultMsg + '\'' +
                ", mPlayerId='" + playerId + '\'' +
                ", mAI='" + ai + '\'' +
                '}';
    }

    public final boolean isZenvaRioEnabled() {
        return ConfigManager.INSTANCE.getConfig().isRealNameEnabled();
    }

    public RealNameQueryResult() {
        // These defaults describe an unverified state (status -1, resultCode -1, empty strings),
        // and fromJson keeps them for any missing key.
        status = -1;
        resultCode = -1;
        resultMsg = "";
        playerId = "";
        ai = "";
    }

    public RealNameQueryResult(int status, String msg) {
        super();
        this.status = status;
        this.resultMsg = msg;
    }

    public String toJson()
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            obj.put("result_code", resultCode);
            obj.put("result_msg", resultMsg);
            obj.put("player_id", playerId);
            obj.put("ai", ai);
        } catch (Exception | Error error) {
            error.printStackTrace();
            return obj.toString();
        }
        return obj.toString();
    }

    public static @NonNull RealNameQueryResult fromJson(String resultJson)
    {
        // Never returns null: an empty or unparsable string yields the default object.
        RealNameQueryResult result = new RealNameQueryResult();

        if (!TextUtils.isEmpty(resultJson)) {
            try {
                JSONObject resultObj = new JSONObject(resultJson);
                result.status = resultObj.optInt("status", -1);
                result.resultCode = resultObj.optInt("result_code", -1);
                result.resultMsg = resultObj.optString("result_msg");
                result.playerId = resultObj.optString("player_id");
                result.ai = resultObj.optString("ai");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static RealNameQueryResult fromServer(String resultJson) {
        // Passes an empty fallback, so ai comes only from the reply's data.ai.
        return fromServerBody(resultJson, "");
    }

    public static RealNameQueryResult fromServerBody(String resultJson, String ai) {
        // Null only for an empty body; a non-zero outer code returns the default object with
        // status -1.
        if (TextUtils.isEmpty(resultJson)) {
            return null;
        }

        RealNameQueryResult result = new RealNameQueryResult();
        try {
            JSONObject resultObj = new JSONObject(resultJson);
            int code = resultObj.optInt("code", -1);
            String msg = resultObj.optString("msg");
            if (code == 0) {
                // The server time is calibrated only when the outer code is 0.
                long serverTime = resultObj.optLong("server_ts");
                TimeCalibration.setServerTime(serverTime);
                JSONObject bodyObj = resultObj.optJSONObject("body");
                // Status is set only when both body and data exist; without data, errcode and
                // errmsg are filled in but status stays -1.
                if (bodyObj != null) {
                    // optInt without a default gives 0, so a missing errcode takes the success
                    // branch below.
                    result.resultCode = bodyObj.optInt("errcode");
                    result.resultMsg = bodyObj.optString("errmsg");
                    JSONObject dataObj = bodyObj.optJSONObject("data");
                    if (dataObj != null) {
                        result.ai = dataObj.optString("ai");
                        // An empty data.ai falls back to the ai passed in by the caller.
                        if (TextUtils.isEmpty(result.ai)) {
                            result.ai = ai;
                        }
                        // errcode 为 0 时从 result 中读取认证状态
                        if (result.resultCode == 0) {
                            JSONObject checkResultObj = dataObj.optJSONObject("result");
                            if (checkResultObj != null) {
                                result.status = checkResultObj.optInt("status");
                                result.playerId = checkResultObj.optString("pi");
                            }
                        } else if (result.resultCode == 2004){
                            result.status = 1;
                        }else {
                            result.status = 2;
                        }
                    }
                }
            }
            Logger.log("RealNameResult", "fromServer" + ", code: " + code + ", msg: " + msg);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return result;
    }
}
