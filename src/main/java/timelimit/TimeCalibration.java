package timelimit;

import android.os.SystemClock;
import android.text.format.Time;

import common.Logger;

public class TimeCalibration {

    public static long serverTimeBase = 0;
    public static long localTimeAtSync = 0;

    /**
     * Before any sync this is plain local time. After a sync it is the server time plus the time
     * elapsed since the sync, on a clock that a change of the device clock does not move.
     */
    public static synchronized long getCalibratedTime() {
        if (serverTimeBase == 0) {
            return System.currentTimeMillis();
        }

        long delta = SystemClock.elapsedRealtime() - localTimeAtSync;
        // 防止发生本地时间倒退现象
        if (delta >= 0) {
            return serverTimeBase + delta;
        }
        // Should the elapsed time ever read less than at the sync, the sync point is re-anchored
        // so later deltas count from now.
        localTimeAtSync = SystemClock.elapsedRealtime();
        return serverTimeBase;
    }

    /**
     * Compares the calendar day of oldTs with the calibrated now, in the device's default time
     * zone.
     */
    public static boolean isSameDay(long oldTs) {
        Time t1 = new Time();
        t1.set(oldTs);
        int y1 = t1.year;
        int m1 = t1.month;
        int d1 = t1.monthDay;
        t1.set(getCalibratedTime());
        return y1 == t1.year && m1 == t1.month && d1 == t1.monthDay;
    }

    public static synchronized void setServerTime(long serverTime) {
        Logger.log("TimeCalibration", "setServerTime: " + serverTime);
        if (serverTime > 0) {
            serverTimeBase = serverTime;
            localTimeAtSync = SystemClock.elapsedRealtime();
        }
    }
}
