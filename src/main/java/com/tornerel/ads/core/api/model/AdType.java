package com.tornerel.ads.core.api.model;

public enum AdType {
    Banner(1),
    Interstitial(2),
    RewardedVideo(3),
    Native(4),
    Splash(5),
    FeedList(6),
    MixView(7),
    MixFullScreen(8);

    /**
     * A fixed id from 1 to 8, separate from the ordinal. getName is the constant's name, so a
     * rename changes it.
     */
    private final int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name();
    }
}
