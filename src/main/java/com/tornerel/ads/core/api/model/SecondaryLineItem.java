package com.tornerel.ads.core.api.model;

/**
 * The network and ad unit a mediation network served a shown ad from, with its eCPM.
 */
public class SecondaryLineItem {
    private final Network network;
    private final double eCPM;
    private final String adUnitId;

    /**
     * All three values are kept as given, with no check. Nothing changes them afterwards.
     */
    public SecondaryLineItem(Network network, double eCPM, String adUnitId) {
        this.network = network;
        this.eCPM = eCPM;
        this.adUnitId = adUnitId;
    }

    public Network getNetwork() {
        return network;
    }

    public double geteCPM() {
        return eCPM;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
