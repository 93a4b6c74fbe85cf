package com.tornerel.ads.core.custom;

import android.content.Context;

import ads.adapter.NativeAdAdapter;

import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of the native network adapters, with the layout the ad unit was given.
 */
public abstract class CustomNative extends NativeAdAdapter {
    /**
     * Only the field of the overload called is set; the others keep earlier values or null, and a
     * subclass picks which to use.
     */
    protected NativeAdLayout nativeAdLayout;
    protected INativeAdLayoutPolicy nativeAdLayoutPolicy;
    protected MultiStyleNativeAdLayout multiStyleNativeAdLayout;

    public CustomNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
        this.nativeAdLayoutPolicy = nativeAdLayoutPolicy;
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        this.multiStyleNativeAdLayout = multiStyleNativeAdLayout;
    }

    /** Tell this of the network's events. */
    public AdListener getAdListener() {
        // The inherited bridge; subclasses report their network's events through it.
        return bridge;
    }
}
