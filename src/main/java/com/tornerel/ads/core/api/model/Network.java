package com.tornerel.ads.core.api.model;

/** The ad networks a line item can be served by. */
public enum Network {
    MOBRAIN(1),
    APPLOVIN_MAX(2),
    MOPUB(3),
    TOUTIAO(4),
    GDT(5),
    KUAISHOU(6),
    BAIDU(7),
    UNITY(8),
    MINTEGRAL(9),
    YKY(10),
    SIGMOB(11),
    SAN(12),
    KLEVIN(13);

    /**
     * A fixed id from 1 to 13, separate from the ordinal. getNetworkName is the constant's name.
     */
    private final int networkId;

    Network(int networkId) {
        this.networkId = networkId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return name();
    }
}
