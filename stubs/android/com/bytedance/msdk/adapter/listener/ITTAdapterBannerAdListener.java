// Stand-in for Mobrain's (GroMore's) ITTAdapterBannerAdListener, through which a banner wrapper
// hears from the network adapter that loaded its ad; a test input for the ad trackers, which find
// it by type.
package com.bytedance.msdk.adapter.listener;

public interface ITTAdapterBannerAdListener {
}
