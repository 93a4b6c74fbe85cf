// Stand-in for Mobrain's (GroMore's) TTBaseAd, the base of the ads that its network adapters load;
// the ad trackers find it by name.
package com.bytedance.msdk.base;

public class TTBaseAd {
}
