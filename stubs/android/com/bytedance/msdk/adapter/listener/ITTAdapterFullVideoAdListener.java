// Stand-in for Mobrain's (GroMore's) ITTAdapterFullVideoAdListener, through which a full-screen
// video wrapper hears from the network adapter that loaded its ad; a test input for the ad
// trackers, which find it by type.
package com.bytedance.msdk.adapter.listener;

public interface ITTAdapterFullVideoAdListener {
}
