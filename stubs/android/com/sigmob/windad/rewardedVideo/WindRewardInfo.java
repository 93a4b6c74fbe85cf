// Stand-in for the Sigmob ad SDK's reward info (com.sigmob.windad). Not the real SDK.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
}
