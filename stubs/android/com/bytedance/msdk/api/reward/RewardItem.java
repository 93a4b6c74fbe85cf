// Stand-in for Mobrain's (GroMore's) reward of a watched rewarded video. Not the real SDK.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;
    private final String name;
    private final float amount;

    public RewardItem(boolean verified, String name, float amount) {
        this.verified = verified;
        this.name = name;
        this.amount = amount;
    }

    public boolean rewardVerify() {
        return verified;
    }

    public String getRewardName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }
}
