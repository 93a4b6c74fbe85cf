/*
 * Coordinates real-name verification through the shared INSTANCE. Input is checked locally and
 * sent to the server by realName, and the server's answer reaches the stored callback through
 * dispatchResult. queryRealNameStatus asks the server again about a pending verification only
 * after the configured interval has passed since the last request or query.
 * queryRealNameStatusImpl writes that answer into the saved account. Event reports go out through
 * reportUserEvent only when the config enables them.
 */
package zenvario.realname;

import android.content.Context;
import android.text.TextUtils;

import com.fenvitro.unified.zenvario.R;
import com.fenvitro.unified.zenvario.internal.manger.realname.RealNameActivity;

import common.IdNumberValidator;
import common.Logger;

import core.account.AccountInfo;
import core.account.AccountManager;
import core.config.ConfigManager;
import core.config.RealNameConfig;
import core.playtime.PlayTimeStorage;

import timelimit.TimeCalibration;

/**
 * 实名认证流程处理
 */
public class RealNameManager {
    /**
     * Single shared instance: RealNameServer calls back into it after a 2004 result code, so state
     * such as callback must live on this object.
     */
    public static RealNameManager INSTANCE = new RealNameManager();

    /**
     * Shared by startRealNameActivity and realName. Each call overwrites it, so the most recent
     * caller receives the next dispatched result, and dispatchResult delivers nothing while it is
     * null.
     */
    public RealNameResultCallback callback;


    /**
     * 本地校验姓名，身份证号码合法性
     */
    public static String localCheckNameAndIdNumber(Context context, String name, String idNumber) {
        // Returns an empty string when both inputs pass, otherwise the localized message for the
        // first failure. The name is tested first, so a one-character name such as "A" yields the
        // name message even when the ID number is also bad.
        Logger.log("RealNameManager", "localCheckNameAndIdNumber");
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            Logger.log("RealNameManager", "name invalid");
            return context.getString(R.string.realname_name_invalid);
        }
        if (!IdNumberValidator.isValid(idNumber)) {
            Logger.log("RealNameManager", "isNumber invalid");
            return context.getString(R.string.realname_idNumber_invalid);
        }
        return "";
    }

    /**
     * 显示实名认证弹窗
     */
    public void startRealNameActivity(Context context, int source, RealNameResultCallback callback) {
        Logger.log("RealNameManager", "realName");
        // Stored before opening the screen so that dispatchResult can reach it once a result
        // arrives.
        this.callback = callback;
        RealNameActivity.start(context, source);
    }


    /**
     * 防沉迷登出
     */
    public void reportUserEvent(Context context, UserEvent event) {
        // When the config disables login/logout reporting, nothing is sent and no request time is
        // stamped.
        if (!ConfigManager.INSTANCE.getConfig().isTimeLimitLoginoutEnabled()) {
            Logger.log("RealNameManager", "Disable TimeLimit LoginOut");
            return;
        }
        Logger.log("RealNameManager", "reportUserEvent: " + event);
        RealNameServer.reportUserEvent(context, event);
    }




    /**
     * 向服务器查询是否已实名认证
     */
    public final void queryRealNameStatusImpl(Context context, String ai) {
        Logger.log("RealNameManager", "queryRealNameStatusImpl");
        // The inner callback is the only receiver here: results are stored in the account but
        // never passed to dispatchResult.
        RealNameServer.queryRealNameStatus(context, ai, new RealNameResultCallback() {
            @Override
            public void onFinish(RealNameQueryResult result) {
                // A null result is not saved here, so the stored status stays unchanged.
                if (result != null) {
                    Logger.log("RealNameManager", "Query RealName onFinish: " + result.toJson());
                    AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo(context);
                    // The result is set on the account and saved, then the query time is stamped
                    // so the next queryRealNameStatus measures its interval from now.
                    accountInfo.setRealNameResult(result);
                    Logger.log("RealNameManager", "update User and save QueryRealNameTime");
                    AccountManager.INSTANCE.saveAccount(context, accountInfo);
                    PlayTimeStorage.INSTANCE.saveQueryRealNameTime(context);
                } else {
                    Logger.log("RealNameManager", "Query RealName onFinish: RealNameResult is null");
                }
            }
        });
    }

    /**
     * 向服务器实名认证
     */
    public void realName(final Context context, String name, String idNumber, final RealNameResultCallback callback) {
        Logger.log("RealNameManager", "realName");
        // Stored first because the server callback below forwards to dispatchResult, which reads
        // this field when the response arrives rather than using the argument.
        this.callback = callback;
        RealNameServer.realName(context, name, idNumber, new RealNameResultCallback() {
            @Override
            public void onFinish(RealNameQueryResult result) {
                dispatchResult(result);
            }
        });
    }

    /**
     * 查询实名是否已完成
     */
    public void queryRealNameStatus(Context context, boolean forceQuery) {
        Logger.log("RealNameManager", "queryRealNameStatus" + ", currentTime: " + TimeCalibration.getCalibratedTime());
        AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo(context);
        RealNameConfig cfg = ConfigManager.INSTANCE.getConfig();

        // forceQuery bypasses only the processing-status test; the elapsed-time checks below still
        // decide whether a request is sent.
        if (accountInfo.getRealNameResult().isProcessing() || forceQuery) {
            Logger.log("RealNameManager", "RealNameResult isProcessing");

            // 请求实名注册时间
            long requestRealNameTime = PlayTimeStorage.INSTANCE.getRequestRealNameTime(context);
            // 查询实名注册状态时间
            long queryRealNameTime = PlayTimeStorage.INSTANCE.getQueryRealNameTime(context);

            Logger.log("RealNameManager", "requestTime: " + requestRealNameTime + ", queryTime: " + queryRealNameTime);

            // A stored query time of 0 means no query has been recorded, so the interval is
            // measured from the verification request time instead.
            if (queryRealNameTime == 0) {
                Logger.log("RealNameManager", "Query RealName Status, don't query before");
                // 时间校准了以后就以当前时间计算
                long passRequestTime = TimeCalibration.getCalibratedTime() - requestRealNameTime;
                Logger.log("RealNameManager", "passRequestTime: " + (passRequestTime / (60 * 60 * 1000)) + "h");
                // Times are in milliseconds (the log divides by 3,600,000 to show hours). With an
                // interval of 86,400,000 and a request stamped 90,000,000 ms ago, 90,000,000 >=
                // 86,400,000 and a query is sent; at 3,600,000 ms ago nothing happens.
                if (passRequestTime >= cfg.getRealNameQueryInterval()) {
                    Logger.log("RealNameManager", "Query RealName Status, pass request time >= 24h, need query");
                    queryRealNameStatusImpl(context, accountInfo.getRealNameResult().getAi());
                } else {
                    Logger.log("RealNameManager", "Query RealName Status, pass request time < 24h, don't query");
                }
            } else {
                Logger.log("RealNameManager", "Query RealName Status, has query before");
                long passQueryTime = TimeCalibration.getCalibratedTime() - queryRealNameTime;
                Logger.log("RealNameManager", "passQueryTime: " + (passQueryTime / (60 * 60 * 1000)) + "h");
                // Same threshold, measured from the last stamped query instead of the request.
                if (passQueryTime >= cfg.getRealNameQueryInterval()) {
                    Logger.log("RealNameManager", "Query RealName Status, pass query time >= 24h, need query");
                    queryRealNameStatusImpl(context, accountInfo.getRealNameResult().getAi());
                } else {
                    Logger.log("RealNameManager", "Query RealName Status, pass query time < 24h, don't query");
                }
            }
        } else {
            Logger.log("RealNameManager", "RealNameResult is not processing");
        }
    }

    public void dispatchResult(RealNameQueryResult result) {
        // Copied to a local so the null check and the call use the same reference even if the
        // field is reassigned in between.
        RealNameResultCallback cb = callback;
        if (cb != null) {
            cb.onFinish(result);
        }
    }
}
