package com.tornerel.ads.core.api.ad.feedlist;

import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;

/**
 * One ad of a feed list, drawn for a scene.
 */
public interface Feed {
    View getView(String sceneId);

    /**
     * With a layout, the ad is drawn into that layout for the scene.
     */
    View getView(String sceneId, NativeAdLayout nativeAdLayout);
}
