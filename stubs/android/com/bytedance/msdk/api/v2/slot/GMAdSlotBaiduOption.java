// Stand-in for Mobrain's (GroMore's) Baidu options of a request. Not the real SDK: it holds none.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBaiduOption {
}
