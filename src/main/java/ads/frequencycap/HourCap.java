/*
 * Hour-level frequency cap. A line item is allowed only when its last impression falls in a
 * different local clock hour than now.
 */
package ads.frequencycap;

import android.text.format.Time;

import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.utils.LogUtil;

public class HourCap implements FrequencyCap {
    public final String name = "HourCap";

    public HourCap() {
    }

    @Override
    public boolean isAllowed(LineItem lineItem) {
        long lastImpressionTime = ImpressionLimiter.getInstance().getLastImpressionTime(lineItem);
        return !isSameHour(lastImpressionTime);
    }

    @Override
    public String formatTime(Time time) {
        return time.year + "-" +
                time.month + "-" +
                time.monthDay + ":" +
                time.hour + "h";
    }

    /**
     * Compares the year, month, day and hour fields of both local times, so this is a calendar
     * hour, not a rolling sixty minutes. A last impression at 14:59 and now 15:00 on the same day
     * gives false, so isAllowed returns true after one minute.
     */
    public final boolean isSameHour(long lastImpressionTime) {
        Time lastImpT = new Time();
        lastImpT.set(lastImpressionTime);
        int lastYear = lastImpT.year;
        int lastMonth = lastImpT.month;
        int lastMonthDay = lastImpT.monthDay;
        int lastHour = lastImpT.hour;
        LogUtil.d(name, "Last Imp Time: " + formatTime(lastImpT));

        Time curT = new Time();
        curT.set(System.currentTimeMillis());
        LogUtil.d(name, "Current Time: " + formatTime(curT));
        return lastYear == curT.year && lastMonth == curT.month
                && lastMonthDay == curT.monthDay
                && lastHour == curT.hour;
    }
}
