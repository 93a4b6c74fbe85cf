// Stand-in for Mobrain's (GroMore's) eCPM info of a shown ad: the network that served it, that
// network's ad unit and the eCPM. Not the real SDK.
package com.bytedance.msdk.api.v2;

public class GMAdEcpmInfo {
    private final String platformName;
    private final String ritId;
    private final String preEcpm;

    public GMAdEcpmInfo(String platformName, String ritId, String preEcpm) {
        this.platformName = platformName;
        this.ritId = ritId;
        this.preEcpm = preEcpm;
    }

    public String getAdNetworkPlatformName() {
        return platformName;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }
}
