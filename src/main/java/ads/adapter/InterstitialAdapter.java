package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * A full-screen ad that shows itself over an activity.
 */
public abstract class InterstitialAdapter extends AdAdapter {
    private String tId;

    public InterstitialAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public abstract void show(Activity activity);

    /**
     * A failure to show is only logged; no listener hears of it.
     */
    public final void innerShow(Activity activity) {
        try {
            show(activity);
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "show failed: " + e);
        }
    }

    /** What the shown ad holds, for reward verify. */
    public RewardedVideoData getRewardedVideoData() {
        // Only the network ad is filled in. It is null unless the subclass overrides getNetworkAd.
        RewardedVideoData data = new RewardedVideoData();
        data.setNetworkAd(getNetworkAd());
        return data;
    }

    /** The reward-verify token of the shown ad. */
    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }
}
