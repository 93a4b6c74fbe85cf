package com.tornerel.ads.core.api.tracker.contentinfo;

/** What a shown ad holds: the network's own ad object. */
public class AdContentInfo {
    /** How the user acts on an ad (open a page, download...), as the network tells it. */
    public enum InteractionType {
        /**
         * UNKNOWN is the only value, used when the network tells no interaction type.
         */
        UNKNOWN(0);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Typed Object because each network has its own ad class; null until set.
     */
    private Object networkAd;

    public Object getNetworkAd() {
        return networkAd;
    }

    public void setNetworkAd(Object networkAd) {
        this.networkAd = networkAd;
    }
}
