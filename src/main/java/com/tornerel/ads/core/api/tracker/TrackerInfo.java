package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/** One shown ad as the tracker's listeners hear of it. */
public class TrackerInfo {
    private final Network network;
    private final AdType adType;
    private final AdContentInfo adContentInfo;

    /**
     * Values are kept as given and none are checked for null; listeners read them through the
     * getters.
     */
    public TrackerInfo(Network network, AdType adType, AdContentInfo adContentInfo) {
        this.network = network;
        this.adType = adType;
        this.adContentInfo = adContentInfo;
    }

    public Network getNetwork() {
        return network;
    }

    public AdType getAdType() {
        return adType;
    }

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }
}
