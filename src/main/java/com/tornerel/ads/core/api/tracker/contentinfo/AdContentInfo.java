package com.tornerel.ads.core.api.tracker.contentinfo;

/** What a shown ad holds: the network's own ad object. */
public class AdContentInfo {
    private Object networkAd;

    public Object getNetworkAd() {
        return networkAd;
    }

    public void setNetworkAd(Object networkAd) {
        this.networkAd = networkAd;
    }
}
