// Stand-in for Mobrain's (GroMore's) ITTAdapterInterstitialListener, through which a interstitial
// wrapper hears from the network adapter that loaded its ad; a test input for the ad trackers,
// which find it by type.
package com.bytedance.msdk.adapter.listener;

public interface ITTAdapterInterstitialListener {
}
