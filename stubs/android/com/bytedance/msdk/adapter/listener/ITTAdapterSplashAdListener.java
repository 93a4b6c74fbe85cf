// Stand-in for Mobrain's (GroMore's) ITTAdapterSplashAdListener, through which a splash wrapper
// hears from the network adapter that loaded its ad; a test input for the ad trackers, which find
// it by type.
package com.bytedance.msdk.adapter.listener;

public interface ITTAdapterSplashAdListener {
}
