package ads.lib.core.base.internal.model.config;

import org.json.JSONObject;

/**
 * How often a line item may be shown: count impressions per minute, hour or day (or in all).
 */
public class ImpCap {
    private final String period;
    private final int count;

    public ImpCap(JSONObject json) {
        // A missing period reads as empty, matches none of the three checks and prints as "all
        // time".
        period = json.optString("period");
        // A missing count reads as 0.
        count = json.optInt("count");
    }

    public int getCount() {
        return count;
    }

    public boolean isMinuteCap() {
        return "minute".equals(period);
    }

    public boolean isHourCap() {
        return "hour".equals(period);
    }

    public boolean isDayCap() {
        return "day".equals(period);
    }

    @Override
    public String toString() {
        return "ImpCap{" + count + " per " + (period.isEmpty() ? "all time" : period) + "}";
    }
}
