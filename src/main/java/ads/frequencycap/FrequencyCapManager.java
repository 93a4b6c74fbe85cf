/*
 * Chooses a frequency cap for a line item from its impression-cap flags. It hands out one lazily
 * created cap of each kind, shared through a single process-wide manager instance.
 */
package ads.frequencycap;

import androidx.annotation.Nullable;

import ads.lib.core.base.internal.model.config.LineItem;

public class FrequencyCapManager {
    public static FrequencyCapManager instance;
    public FrequencyCap minuteCap;
    public FrequencyCap hourCap;
    public FrequencyCap dayCap;

    public static FrequencyCapManager getInstance() {
        // Double-checked creation: the second null test inside the lock stops two threads from
        // each building a manager.
        if (instance == null) {
            synchronized (FrequencyCapManager.class) {
                if (instance == null) {
                    instance = new FrequencyCapManager();
                }
            }
        }
        return instance;
    }

    @Nullable
    public FrequencyCap getCap(LineItem lineItem) {
        FrequencyCap frequencyCap = null;
        if (lineItem.getImpCap().isMinuteCap()) {
            frequencyCap = getMinuteCap();
        } else if (lineItem.getImpCap().isHourCap()) {
            frequencyCap = getHourCap();
        } else if (lineItem.getImpCap().isDayCap()) {
            frequencyCap = getDayCap();
        }
        return frequencyCap;
    }

    public synchronized FrequencyCap getMinuteCap() {
        if (minuteCap == null) {
            minuteCap = new MinuteCap();
        }
        return minuteCap;
    }

    public final synchronized FrequencyCap getHourCap() {
        if (hourCap == null) {
            hourCap = new HourCap();
        }
        return hourCap;
    }

    public final synchronized FrequencyCap getDayCap() {
        if (dayCap == null) {
            dayCap = new DayCap();
        }
        return dayCap;
    }

}
