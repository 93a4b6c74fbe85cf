/*
 * Minute-level frequency cap. A line item is allowed only when its last impression falls in a
 * different local clock minute than now.
 */
package ads.frequencycap;

import android.text.format.Time;

import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.utils.LogUtil;

public class MinuteCap implements FrequencyCap {

    public final String name = "MinuteCap";

    public MinuteCap() {
    }

    @Override
    public boolean isAllowed(LineItem lineItem) {
        long lastImpressionTime = ImpressionLimiter.getInstance().getLastImpressionTime(lineItem);
        return !isSameMinute(lastImpressionTime);
    }

    @Override
    public String formatTime(Time time) {
        // The month is printed as Time stores it, counting from zero, and no zero padding is
        // added.
        return time.year + "-" +
                time.month + "-" +
                time.monthDay + " " +
                time.hour + "h:" +
                time.minute + "m";
    }

    /**
     * Matches every field from year to minute, so the window is the calendar minute. A last
     * impression at 10:05:59 and now 10:06:00 counts as a new minute, so the line item is allowed
     * one second later.
     */
    public final boolean isSameMinute(long lastImpressionTime) {
        Time lastImpT = new Time();
        lastImpT.set(lastImpressionTime);
        int lastYear = lastImpT.year;
        int lastMonth = lastImpT.month;
        int lastMonthDay = lastImpT.monthDay;
        int lastHour = lastImpT.hour;
        int lastMinute = lastImpT.minute;
        LogUtil.d(name, "LastImpTime: " + formatTime(lastImpT));

        Time curT = new Time();
        curT.set(System.currentTimeMillis());
        LogUtil.d(name, "CurrentTime: " + formatTime(curT));
        return lastYear == curT.year && lastMonth == curT.month
                && lastMonthDay == curT.monthDay
                && lastHour == curT.hour
                && lastMinute == curT.minute;
    }
}
