package com.tornerel.ads.core.api.tracker.contentinfo;

/** What a shown rewarded video holds, for reward verify. */
public class RewardedVideoData extends AdContentInfo {
    /**
     * Starts as UNKNOWN, so it is null only if set to null.
     */
    private InteractionType interactionType = InteractionType.UNKNOWN;

    public InteractionType getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
    }
}
