/*
 * The minute, hour and day caps share this contract: a show decision and a timestamp text for
 * logs.
 */
package ads.frequencycap;

import android.text.format.Time;

import ads.lib.core.base.internal.model.config.LineItem;

public interface FrequencyCap {

    /**
     * 该lineItem是否可以继续展示  若返回ture 可以继续展示
     */
    boolean isAllowed(LineItem lineItem);

    /**
     * 根据频次控制的等级  获取时间戳的文本描述内容
     */
    String formatTime(Time time);
}
