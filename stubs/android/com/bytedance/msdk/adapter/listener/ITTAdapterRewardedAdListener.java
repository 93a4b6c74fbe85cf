// Stand-in for Mobrain's (GroMore's) ITTAdapterRewardedAdListener, through which a rewarded video
// wrapper hears from the network adapter that loaded its ad; the ad trackers find it by type.
package com.bytedance.msdk.adapter.listener;

public interface ITTAdapterRewardedAdListener {
}
