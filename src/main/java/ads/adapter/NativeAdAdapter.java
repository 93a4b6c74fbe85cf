package ads.adapter;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * A native ad, drawn into a layout; a null context or layout means the adapter's own.
 */
public abstract class NativeAdAdapter extends AdAdapter {
    public NativeAdAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * Subclasses must accept null for either argument and use their own in its place.
     */
    public abstract View getAdView(Context context, NativeAdLayout nativeAdLayout);

    /**
     * The overloads differ only in which arguments stay null.
     */
    public final View innerGetAdView() {
        return getAdView(null, null);
    }

    public final View innerGetAdView(Context context) {
        return getAdView(context, null);
    }

    public final View innerGetAdView(NativeAdLayout nativeAdLayout) {
        return getAdView(null, nativeAdLayout);
    }

    public final View innerGetAdView(Context context, NativeAdLayout nativeAdLayout) {
        return getAdView(context, nativeAdLayout);
    }
}
