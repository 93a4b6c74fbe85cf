package ads.lib.core.base.internal.frequency;

import ads.frequencycap.FrequencyCap;
import ads.frequencycap.FrequencyCapManager;
import ads.lib.core.base.internal.model.config.ImpCap;
import ads.lib.core.base.internal.model.config.LineItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts each line item's impressions (in memory) and answers its cap and pace checks.
 */
public class ImpressionLimiter {
    /**
     * One shared instance, so every loader counts against the same totals.
     */
    private static final ImpressionLimiter INSTANCE = new ImpressionLimiter();

    /**
     * Both maps are keyed by line item id, so line items sharing an id share one count and one
     * last time.
     */
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Long> lastTimes = new HashMap<>();

    public static ImpressionLimiter getInstance() {
        return INSTANCE;
    }

    public synchronized void recordImpression(LineItem lineItem) {
        Integer count = counts.get(lineItem.getId());
        // The first impression stores 1.
        counts.put(lineItem.getId(), count == null ? 1 : count + 1);
        lastTimes.put(lineItem.getId(), System.currentTimeMillis());
    }

    public synchronized long getLastImpressionTime(LineItem lineItem) {
        Long time = lastTimes.get(lineItem.getId());
        // 0 stands for "no impression yet"; isInImpPace treats it as never shown.
        return time == null ? 0 : time;
    }

    /** A new minute, hour or day (as the cap's period says) starts the count again. */
    public synchronized boolean isOverImpCap(LineItem lineItem) {
        ImpCap impCap = lineItem.getImpCap();
        if (impCap == null) {
            return false;
        }
        FrequencyCap cap = FrequencyCapManager.getInstance().getCap(lineItem);
        // A cap that allows the line item drops its count, so counting starts again from the next
        // impression.
        if (cap != null && cap.isAllowed(lineItem)) {
            counts.remove(lineItem.getId());
        }
        Integer count = counts.get(lineItem.getId());
        // No count is never over. With a cap of 3, the third impression makes this true.
        return count != null && count >= impCap.getCount();
    }

    public synchronized boolean isInImpPace(LineItem lineItem) {
        long lastTime = getLastImpressionTime(lineItem);
        // With a pace of 60000 and the last impression 20000 ms ago, this is true (still pacing).
        // A pace of 0 never holds.
        return lastTime > 0 && System.currentTimeMillis() - lastTime < lineItem.getImpPace();
    }
}
