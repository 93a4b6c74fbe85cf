package com.fenvitro.unified.zenvario.api.timelimit;

import android.content.Context;

import com.fenvitro.unified.zenvario.R;

import java.io.Serializable;

/**
 * A play-time limit. Reasons: 0 none, 1 tourist total time, 2 child outside the allowed hours,
 * 3 child holiday time, 4 child workday time. timeToLimit is the time left in ms; 0 means the
 * limit is reached.
 */
public class TimeLimit implements Serializable {
    private static final int[] REASON_TEXTS = {0, R.string.timelimit_tourist, R.string.timelimit_child_night,
            R.string.timelimit_child_holiday, R.string.timelimit_child_workday};

    public final int reason;
    public final long timeToLimit;
    public final LimitTip limitTip;

    public TimeLimit(Context context, int reason) {
        this(context, reason, 0);
    }

    public TimeLimit(Context context, int reason, long timeToLimitMs) {
        this.reason = reason;
        this.timeToLimit = timeToLimitMs;
        String desc = reason == 0 ? "" : context.getString(REASON_TEXTS[reason]);
        if (reason != 0 && timeToLimitMs > 0) {
            desc += context.getString(R.string.timelimit_remaining, (int) ((timeToLimitMs + 59999) / 60000));
        }
        this.limitTip = new LimitTip(desc);
    }

    public boolean isLimit() {
        return reason != 0;
    }

    public long getTimeToLimit() {
        return timeToLimit;
    }

    public int getReason() {
        return reason;
    }

    public LimitTip getLimitTip() {
        return limitTip;
    }

    public static class LimitTip implements Serializable {
        public final String desc;

        public LimitTip(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }
}
