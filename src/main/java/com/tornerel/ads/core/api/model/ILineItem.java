package com.tornerel.ads.core.api.model;

import java.util.Map;

/**
 * A line item as the app and the network adapters see it.
 */
public interface ILineItem {
    String getName();

    Network getNetwork();

    /**
     * The eCPM of this line item. When a mediation network served the ad, SecondaryLineItem
     * carries the served network's own eCPM.
     */
    double getEcpm();

    /** The network a mediation network (such as Mobrain) served the ad from, or null. */
    SecondaryLineItem getSecondaryLineItem();

    /** The network's own settings (app id, placement id and such). */
    Map<String, String> getServerExtras();

    /** Milliseconds a load may take before it has failed. */
    int getRequestTimeOut();

    /** The reward-verify token of the shown ad, or null. */
    String getTId();
}
