// Stand-in for Mobrain's (GroMore's) GDT options of a request. Not the real SDK: it holds none.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {
    public GMAdSlotGDTOption(boolean muted) {
    }
}
