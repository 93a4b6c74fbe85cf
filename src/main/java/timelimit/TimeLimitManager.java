/*
 * Tracks play time and enforces play limits by polling: start runs checkAppStatus on a background
 * looper every configured period, and refreshStatus runs the same check on demand. Each check
 * rolls the daily and tourist totals in PlayTimeStorage, asks getTimeLimit for the current limit,
 * and moves the user between online and offline with paired user events. While online,
 * checkTimeLimit shows TimeLimitActivity and notifies registered callbacks. A heartbeat carrying
 * the play totals goes out at most about once a minute, and its reply recalibrates the clock
 * through HeartBeatResult.
 */
package timelimit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import zenvario.realname.RealNameManager;
import zenvario.realname.UserEvent;

import app.device.util.AppBackgroundChecker;
import app.device.util.DeviceIdUtils;
import common.Logger;
import app.device.util.NetworkUtil;
import com.fenvitro.unified.zenvario.internal.network.HttpClient;

import core.account.AccountInfo;
import core.account.AccountManager;
import core.config.ConfigManager;
import core.config.RealNameConfig;
import core.playtime.PlayTimeStorage;
import core.request.RequestHelper;

import com.fenvitro.unified.zenvario.api.ZenvaRio;
import com.fenvitro.unified.zenvario.api.timelimit.TimeLimit;
import com.fenvitro.unified.zenvario.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.zenvario.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.zenvario.internal.manger.timelimit.TimeLimitActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class TimeLimitManager {

    /**
     * Shared instance whose fields live only in memory, so isOnline, sessionId, shownReasons and
     * the heartbeat timer start from their defaults in a new process.
     */
    public static TimeLimitManager INSTANCE = new TimeLimitManager();

    /**
     * The copy-on-write set lets callbacks be added or removed from other threads while a
     * notification iterates a snapshot, and it keeps a callback added twice only once.
     */
    public CopyOnWriteArraySet<TimeLimitCallback> callbacks = new CopyOnWriteArraySet<>();
    /**
     * Reasons whose warning (time left above zero) has already been shown, so each warns once;
     * clearShownReasons drops the daily reasons 2, 3 and 4 at a day change, while reason 1 stays.
     */
    public List<Integer> shownReasons = new ArrayList<>();
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Identifies one online stretch: created when the app comes to the foreground and cleared once
     * the offline event is reported.
     */
    public String sessionId;
    /**
     * Calibrated time of the last successful heartbeat; 0 means the timer has not been seeded yet.
     */
    public long lastHeartBeatTime;
    /**
     * True while the user counts as playing in the foreground; the online and offline events are
     * sent on its transitions.
     */
    public boolean isOnline;

    /**
     * The null check runs under the lock, so repeated calls create one thread and one loop; the
     * period is read once here and later config changes do not reach the loop.
     */
    public synchronized void start(final Context context) {
        if (handler == null) {
            Logger.log("TimeLimitManager", "start");
            final long period = ConfigManager.INSTANCE.getConfig().getCheckAppStatusPeriod();
            Logger.log("TimeLimitManager", "checkAppStatusPeriod: " + period);
            handlerThread = new HandlerThread("GameZenvaRio_TimeLimit");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // Message 100 reschedules itself only after the check finishes, so checks
                    // never overlap and the gap is the period plus the check's own run time.
                    if (msg.what == 100) {
                        checkAppStatus(context, period);
                        handler.sendEmptyMessageDelayed(100, period);
                    }
                }
            };
            // The first check waits 3000 ms after start.
            handler.sendEmptyMessageDelayed(100, 3000L);
        }
    }

    /**
     * Stamps the event with calibrated time; tourists get userType 2 and no playerId, while any
     * other account gets 0 and its real-name player id, and the device id loses its hyphens.
     */
    public final UserEvent buildUserEvent(Context context, int eventType, String sessionId) {
        UserEvent userEvent = new UserEvent();
        userEvent.sessionId = sessionId;
        userEvent.eventType = eventType;
        userEvent.timestamp = TimeCalibration.getCalibratedTime();

        AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo(context);
        userEvent.userType = accountInfo.isTourist() ? 2 : 0;
        userEvent.deviceId = DeviceIdUtils.getDeviceId(context).replace("-", "");
        if (!accountInfo.isTourist()) {
            userEvent.playerId = accountInfo.getRealNameResult().getPlayerId();
        }

        return userEvent;
    }

    public final String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Drops one leading zero only from strings longer than one character: "07" gives "7", "0"
     * stays "0", and "007" gives "07".
     */
    public final String stripLeadingZero(String input) {
        if (input != null && input.length() > 1 && input.startsWith("0")) {
            return input.substring(1);
        }
        return input;
    }

    /**
     * Called at the end of every check, so the one-minute threshold is only met to the resolution
     * of the check period.
     */
    public final void checkAndSendHeartBeat(final Context context) {
        RealNameConfig config = ConfigManager.INSTANCE.getConfig();
        if (!config.isHeartBeatEnabled()) {
            Logger.log("TimeLimitManager", "Disable TimeLimit HeartBeat");
            return;
        }

        // The first call only starts the timer, so the first heartbeat goes out at a later check
        // at least 60000 ms after it.
        if (lastHeartBeatTime == 0) {
            lastHeartBeatTime = TimeCalibration.getCalibratedTime();
            return;
        }

        long passTime = TimeCalibration.getCalibratedTime() - lastHeartBeatTime;
        // 防止本地时间发生倒退
        if (passTime < 0) {
            // The timer is re-anchored here, but passTime stays negative, so nothing is sent until
            // a full minute has passed from the new anchor.
            lastHeartBeatTime = TimeCalibration.getCalibratedTime();
        }

        Logger.log("TimeLimitManager", "checkAndHeartBeat, passTime: " + passTime);
        if (passTime >= 60000L) {
            // Returning leaves lastHeartBeatTime untouched, so the next connected check sends
            // right away.
            if (!NetworkUtil.isConnected(context)) {
                Logger.log("TimeLimitManager", "Network not connected");
                return;
            }
            Logger.log("TimeLimitManager", "Network connected");
            JSONObject body = new JSONObject();
            try {
                // Play times are divided by 1000 before sending, e.g. 125400 becomes 125; an error
                // while adding is only printed and the request still goes out.
                body.put("total_ol", PlayTimeStorage.INSTANCE.getTotalPlayTime(context) / 1000);
                body.put("today_ol", PlayTimeStorage.INSTANCE.getTodayPlayTime(context) / 1000);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            RequestHelper.appendCommonParams(context, body);

            Logger.log("TimeLimitManager", "heartBeat body: " + body);
            HttpClient.post(RequestHelper.getHeartBeatUrl(), null,
                    RequestHelper.buildRequestBody(body.toString()), 5, new HttpClient.HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Logger.log("TimeLimitManager", "heartBeat finish: " + response);
                            // The timer moves only on success, so a failed post is retried at the
                            // next check rather than a minute later.
                            lastHeartBeatTime = TimeCalibration.getCalibratedTime();
                            // The parsed result is discarded; the call matters for syncing
                            // TimeCalibration to the reply's server_ts.
                            HeartBeatResult.parse(response);
                        }

                        @Override
                        public void onFailure(int statusCode) {
                            Logger.log("TimeLimitManager", "heartBeat fail, statusCode: " + statusCode);
                        }

                    });
        }
    }

    /**
     * Synchronized so the looper and refreshStatus never check at once, since both change the play
     * totals, isOnline and shownReasons. The steps run in a fixed order: seed storage, day
     * rollover, tourist reset, limit evaluation, online state, warnings, heartbeat.
     */
    public final synchronized void checkAppStatus(Context context, long period) {
        // 检测如果是第一次启动游戏，需要储存首次启动时间
        if (PlayTimeStorage.INSTANCE.getFirstLaunchTime(context) == 0) {
            Logger.log("TimeLimitManager", "saveFirstLaunchTime");
            PlayTimeStorage.INSTANCE.saveFirstLaunchTime(context);
            // The tourist reset baseline starts at first launch, so the tourist interval counts
            // from then.
            PlayTimeStorage.INSTANCE.saveTouristClearPlayDurationTime(context);
        }
        // 如果还没有最后游玩时间，需要储存
        if (PlayTimeStorage.INSTANCE.getLastPlayTime(context) == 0) {
            Logger.log("TimeLimitManager", "saveLastPlayTime");
            PlayTimeStorage.INSTANCE.saveLastPlayTime(context);
        }

        Logger.log("TimeLimitManager", "check app status");

        // 检测是否需要清算游戏时间
        Logger.log("TimeLimitManager", "check if need clear play duration");
        long lastPlayTime = PlayTimeStorage.INSTANCE.getLastPlayTime(context);
        // Compared against the last saved play time, which is re-saved on every check just below,
        // so the rollover fires on the first check of a new day.
        if (!TimeCalibration.isSameDay(lastPlayTime)) {
            Logger.log("TimeLimitManager", "toady is diff day with last day, clear play duration");
            PlayTimeStorage.INSTANCE.clearTodayPlayDuration(context);
            Logger.log("TimeLimitManager", "today is diff day with last day, remove some reason from tip list");
            clearShownReasons();
        } else {
            Logger.log("TimeLimitManager", "toady is same day with last day");
        }
        PlayTimeStorage.INSTANCE.saveLastPlayTime(context);

        // 游客如果超过指定时间后就清空游戏时间
        if (AccountManager.INSTANCE.getAccountInfo(context).isTourist()) {
            Logger.log("TimeLimitManager", "user is tourist");

            Logger.log("TimeLimitManager", "isTourist, currentTime: " + TimeCalibration.getCalibratedTime());
            final long touristClearPlayDurationTime = PlayTimeStorage.INSTANCE.getTouristClearPlayDurationTime(context);
            Logger.log("TimeLimitManager", "touristClearPlayDurationTime: " + touristClearPlayDurationTime);

            RealNameConfig config = ConfigManager.INSTANCE.getConfig();
            long passTime = TimeCalibration.getCalibratedTime() - touristClearPlayDurationTime;
            Logger.log("TimeLimitManager", "tourist passTime to clearPlayDuration: " + passTime / (24 * 60 * 60 * 1000L) + "d");
            // Example: with an interval of 1000000 ms and a baseline 1200000 ms ago, the total is
            // cleared and the baseline restarts from now.
            if (passTime >= config.getTouristClearPlayDurationInterval()) {
                Logger.log("TimeLimitManager", "clearPlayTime for tourist after 15 days");
                PlayTimeStorage.INSTANCE.clearTotalPlayDuration(context);
                PlayTimeStorage.INSTANCE.saveTouristClearPlayDurationTime(context);
            }
        }

        // 游戏时间限制检测
        TimeLimit timeLimit = getTimeLimit(context);
        Logger.log("TimeLimitManager", "TimeLimit: " + timeLimit);

        boolean isForegroundForNow = !AppBackgroundChecker.isAppInBackground(context);

        // 防沉迷检测
        if (!timeLimit.isLimit() || (timeLimit.isLimit() && timeLimit.getTimeToLimit() > 0)) {
            Logger.log("TimeLimitManager", "login status: not TimeLimit, or TimeToLimit > 0");

            if (isForegroundForNow) {
                if (isOnline) {
                    Logger.log("TimeLimitManager", "app is in foreground");
                    Logger.log("TimeLimitManager", "add play duration");
                    // Each check while already online credits one full period, whatever the real
                    // gap since the last check, e.g. a refreshStatus right after a loop check
                    // still adds a whole period.
                    PlayTimeStorage.INSTANCE.addPlayDuration(context, period);
                } else {
                    Logger.log("TimeLimitManager", "app switch to foreground");
                    // The check that brings the app forward only opens the session and reports the
                    // online event; play time counts from the next check.
                    isOnline = true;
                    sessionId = generateSessionId();
                    UserEvent userEvent = buildUserEvent(context, 1 /* online */, sessionId);
                    Logger.log("TimeLimitManager", "report user Event: online: " + userEvent);
                    RealNameManager.INSTANCE.reportUserEvent(context, userEvent);
                }
            } else {
                if (isOnline) {
                    Logger.log("TimeLimitManager", "app switch to background");
                    // Reports the offline event once; later background checks fall into the quiet
                    // branch.
                    onAppBackground(context);
                } else {
                    Logger.log("TimeLimitManager", "app is in background");
                }
            }

        } else {
            // The limit is reached with no time left: no play time is added, and isOnline just
            // follows the foreground state, without a new session or online event.
            Logger.log("TimeLimitManager", "logout status: is TimeLimit");
            if (!isForegroundForNow) {
                onAppBackground(context);
            }
            isOnline = isForegroundForNow;
        }

        if (isOnline) {
            Logger.log("TimeLimitManager", "check TimeLimit when online");
            checkTimeLimit(context, timeLimit);
        }

        // 检测是否需要发送心跳
        checkAndSendHeartBeat(context);
    }

    /**
     * Acts only on a limited result, and never while TimeLimitActivity or RealNameActivity is
     * visible. With no time left it shows the page and notifies on every check, so a closed page
     * reappears; with time left it does so once per reason. With the dialog setting off, neither
     * the page nor the callbacks fire.
     */
    public final void checkTimeLimit(Context context, TimeLimit timeLimit) {
        boolean enableTimeLimitDialog = ConfigManager.INSTANCE.getConfig().isTimeLimitDialogEnabled();
        boolean autoShowTimeLimitPage = ZenvaRio.getInstance().getAutoShowTimeLimitPage();
        Logger.log("TimeLimitManager", "checkTimeLimit, enableTimeLimitDialog: " + enableTimeLimitDialog
                + ", autoShowTimeLimitPage: " + autoShowTimeLimitPage);

        if (timeLimit.isLimit()) {
            Logger.log("TimeLimitManager", "isLimit");
            if (TimeLimitActivity.timeLimitVisible) {
                // 1.1 TimeLimitActivity已经在显示的时候不重复显示
                Logger.log("TimeLimitManager", "TimeLimitActivity is showing now, don't show again");
            } else if (RealNameActivity.realNameVisible) {
                // 1.2 RealNameActivity已经在显示的时候暂时不显示本页面
                Logger.log("TimeLimitManager", "RealNameActivity is showing now, don't show");
            } else {
                if (timeLimit.getTimeToLimit() == 0) {
                    // 需要显示页面且强制用户退出app的情况
                    Logger.log("TimeLimitManager", "timeToLimit is 0, show Activity and user must exit app");

                    if (enableTimeLimitDialog) {
                        Logger.log("TimeLimitManager", "enableTimeLimit");
                        Logger.log("TimeLimitManager", "show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                        if (autoShowTimeLimitPage) {
                            Logger.log("TimeLimitManager", "autoShowTimeLimitPage");
                            TimeLimitActivity.show(context, timeLimit);
                        } else {
                            Logger.log("TimeLimitManager", "not autoShowTimeLimitPage");
                        }
                        Logger.log("TimeLimitManager", "callback TimeLimit");
                        notifyTimeLimitCallbacks(timeLimit);
                    } else {
                        Logger.log("TimeLimitManager", "not enableTimeLimit");
                    }
                } else {
                    // 需要显示页面但不需要强制用户退出app的情况
                    Logger.log("TimeLimitManager", "timeToLimit > 0, show Activity and tip user");

                    if (enableTimeLimitDialog) {
                        Logger.log("TimeLimitManager", "enableTimeLimit");
                        if (shownReasons.contains(timeLimit.getReason())) {
                            Logger.log("TimeLimitManager", "has show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                        } else {
                            Logger.log("TimeLimitManager", "show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                            // The reason is recorded before showing, so it counts as shown even
                            // when autoShowTimeLimitPage is off and only the callbacks ran.
                            shownReasons.add(timeLimit.getReason());
                            if (autoShowTimeLimitPage) {
                                Logger.log("TimeLimitManager", "autoShowTimeLimitPage");
                                TimeLimitActivity.show(context, timeLimit);
                            } else {
                                Logger.log("TimeLimitManager", "not autoShowTimeLimitPage");
                            }
                            Logger.log("TimeLimitManager", "callback TimeLimit");
                            notifyTimeLimitCallbacks(timeLimit);
                        }
                    } else {
                        Logger.log("TimeLimitManager", "not enableTimeLimit");
                    }
                }
            }
        } else {
            Logger.log("TimeLimitManager", "is not Limit");
        }
    }

    /**
     * Runs callbacks synchronously on the checking thread: the HandlerThread for loop checks, or
     * the caller of refreshStatus.
     */
    public final void notifyTimeLimitCallbacks(TimeLimit timeLimit) {
        Logger.log("TimeLimitManager", "callbackTimeLimit: " + timeLimit);
        for (TimeLimitCallback callback : callbacks) {
            callback.onTimeLimit(timeLimit);
        }
    }

    public void registerCallback(TimeLimitCallback callback) {
        Logger.log("TimeLimitManager", "registerTimeLimitCallback");
        if (callback != null) {
            callbacks.add(callback);
        } else {
            Logger.log("TimeLimitManager", "TimeLimitCallback is null");
        }
    }

    /**
     * Runs a check on the caller's thread, outside the handler loop, and counts a full period if
     * online. Checks are synchronized, so it waits for one the loop is running.
     */
    public void refreshStatus(Context context) {
        long period = ConfigManager.INSTANCE.getConfig().getCheckAppStatusPeriod();
        // The period is read fresh here, so this call credits the currently configured period even
        // if the loop still uses the one read at start.
        checkAppStatus(context.getApplicationContext(), period);
    }

    public void unregisterCallback(TimeLimitCallback callback) {
        Logger.log("TimeLimitManager", "unregisterTimeLimitCallback");
        if (callback != null) {
            callbacks.remove(callback);
        } else {
            Logger.log("TimeLimitManager", "TimeLimitCallback is null");
        }
    }

    /**
     * Builds year.month.day without leading zeros from the device clock, not TimeCalibration, and
     * looks for an exact match in the comma-separated holidays config, so entries need that form
     * with no spaces. Example: month text "03" and day "07" become 3 and 7.
     */
    public final boolean isHoliday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd");
        final String dateString = format.format(new Date());
        int year = Integer.parseInt(stripLeadingZero(dateString.substring(0, 4)));
        int month = Integer.parseInt(stripLeadingZero(dateString.substring(5, 7)));
        int dayOfMonth = Integer.parseInt(stripLeadingZero(dateString.substring(8)));
        String current = year + "." + month + "." + dayOfMonth;
        Logger.log("TimeLimitManager", "isHoliday, current: " + current);
        List<String> holiDayList = Arrays.asList(ConfigManager.INSTANCE.getConfig().getHolidays().split(","));
        return holiDayList.contains(current);
    }

    /**
     * Tourists are checked against total play time with reason 1; children against today's play
     * time with reason 3 on holidays or 4 otherwise, then against the allowed hours with reason 2;
     * everyone else gets reason 0. A result carrying a remaining time is a warning, issued once
     * the remainder is within the tip interval.
     */
    public TimeLimit getTimeLimit(Context context) {
        final RealNameConfig config = ConfigManager.INSTANCE.getConfig();

        Logger.log("TimeLimitManager", "getTimeLimit");
        AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo(context);
        if (accountInfo.isTourist()) {
            Logger.log("TimeLimitManager", "isTourist");
            long maxPlayTime = config.getTouristMaxPlayTime();
            long playTime = PlayTimeStorage.INSTANCE.getTotalPlayTime(context);
            Logger.log("TimeLimitManager", "Tourist, maxPlayTime: " + maxPlayTime + ", playTime: " + playTime);
            // Example: max 3600000 and tip interval 600000; having played 3300000 leaves 300000,
            // within the interval, so a warning with 300000 returns; 3600000 or more gives the
            // hard limit.
            if (playTime >= maxPlayTime) {
                Logger.log("TimeLimitManager", "reach MaxPlayTime");
                return new TimeLimit(context, 1);
            } else if (maxPlayTime - playTime <= config.getTipInterval()) {
                Logger.log("TimeLimitManager", "interval to MaxPlayTime <= " + config.getTipInterval());
                return new TimeLimit(context, 1, maxPlayTime - playTime);
            } else {
                Logger.log("TimeLimitManager", "No Limit");
                return new TimeLimit(context, 0);
            }

        } else if (accountInfo.isChild()) {
            Logger.log("TimeLimitManager", "isChild");

            final boolean isHoliday = isHoliday();
            final int reason = isHoliday ? 3 : 4;
            final long maxPlayTime = isHoliday ? config.getChildHolidayMaxPlayTime() : config.getChildWorkdayMaxPlayTime();
            final long playTime = PlayTimeStorage.INSTANCE.getTodayPlayTime(context);
            Logger.log("TimeLimitManager", "Child, isHoliday: " + isHoliday
                    + ", maxPlayTime: " + maxPlayTime + ", playTime: " + playTime);

            // The daily cap is checked before the allowed hours, so a child over the cap gets
            // reason 3 or 4 even outside those hours.
            if (playTime >= maxPlayTime) {
                Logger.log("TimeLimitManager", "reach MaxPlayTime");
                return new TimeLimit(context, reason);
            } else if (maxPlayTime - playTime <= config.getTipInterval()) {
                Logger.log("TimeLimitManager", "interval to MaxPlayTime <=" + config.getTipInterval());
                return new TimeLimit(context, reason, maxPlayTime - playTime);
            } else {
                Date d = new Date(TimeCalibration.getCalibratedTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);
                Logger.log("TimeLimitManager", "Child, current Time: hour-" + hour + ", minute-" + minute + ", second-" + second);

                // Milliseconds since local midnight by calibrated time; the largest value, at
                // 23:59:59, is 86399000, which fits in int before widening to long.
                long currentTime = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
                Logger.log("TimeLimitManager",
                        "passTimeToday: " + currentTime
                                + ", everyDayStartPlayTime: " + config.getEveryDayStartPlayTime()
                                + ", everyDayEndPlayTime: " + config.getEveryDayEndPlayTime());

                // Allowed hours form the half-open range [start, end), so exactly end already
                // counts as outside.
                if (currentTime < config.getEveryDayStartPlayTime() || currentTime >= config.getEveryDayEndPlayTime()) {
                    Logger.log("TimeLimitManager", "not in valid play time");
                    return new TimeLimit(context, 2);
                }

                if (config.getEveryDayEndPlayTime() - currentTime <= config.getTipInterval()) {
                    Logger.log("TimeLimitManager", "interval to valid play time <= " + config.getTipInterval());
                    return new TimeLimit(context, 2, config.getEveryDayEndPlayTime() - currentTime);
                } else {
                    Logger.log("TimeLimitManager", "No Limit");
                    return new TimeLimit(context, 0);
                }
            }
        } else {
            Logger.log("TimeLimitManager", "isAdult, No Limit");
            return new TimeLimit(context, 0);
        }
    }

    /**
     * Integer.valueOf makes remove drop by value; an int argument would remove by index instead.
     */
    public final void clearShownReasons() {
        shownReasons.remove(Integer.valueOf(2));
        shownReasons.remove(Integer.valueOf(3));
        shownReasons.remove(Integer.valueOf(4));
    }

    /**
     * Reports offline with the current session and clears it; when no session exists, as after the
     * limited branch turned isOnline on, it only marks the user offline.
     */
    public void onAppBackground(Context context) {
        if (isOnline) {
            isOnline = false;
            if (!TextUtils.isEmpty(sessionId)) {
                UserEvent userEvent = buildUserEvent(context, 0 /* offline */, sessionId);
                Logger.log("TimeLimitManager", "update user Event: offline: " + userEvent);
                RealNameManager.INSTANCE.reportUserEvent(context, userEvent);
                sessionId = null;
            }
        }
    }
}
