/*
 * Day-level frequency cap. A line item may show again only when its last impression time is not
 * today. DateUtils.isToday judges this in the device's local time zone.
 */
package ads.frequencycap;

import android.text.format.DateUtils;
import android.text.format.Time;

import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.utils.LogUtil;

public class DayCap implements FrequencyCap {
    public final String name = "DayCap";

    public DayCap() {
    }

    @Override
    public boolean isAllowed(LineItem lineItem) {
        // Both Time values feed only the debug log. The decision below uses the raw millisecond
        // timestamp.
        long lastImpressionTime = ImpressionLimiter.getInstance().getLastImpressionTime(lineItem);
        Time lastImpT = new Time();
        lastImpT.set(lastImpressionTime);
        LogUtil.d(name, "Last Imp Time: " + formatTime(lastImpT));
        Time curT = new Time();
        curT.set(System.currentTimeMillis());
        LogUtil.d(name, "Current Time: " + formatTime(curT));
        return !DateUtils.isToday(lastImpressionTime);

    }

    @Override
    public String formatTime(Time time) {
        return time.year + "-" +
                time.month + "-" +
                time.monthDay;
    }
}
