// Stand-in for Mobrain's (GroMore's) GDT options of a request. Not the real SDK: it keeps whether
// the video plays muted.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {
    public final boolean muted;

    public GMAdSlotGDTOption(boolean muted) {
        this.muted = muted;
    }
}
