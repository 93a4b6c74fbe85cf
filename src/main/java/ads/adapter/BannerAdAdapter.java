package ads.adapter;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * A banner ad: one view.
 */
public abstract class BannerAdAdapter extends AdAdapter {
    public BannerAdAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public abstract View getAdView();

    /**
     * Final entry point for the ad unit; returns whatever the subclass gives, null included.
     */
    public final View innerGetAdView() {
        return getAdView();
    }
}
