// Stand-in for Mobrain's (GroMore's) Baidu native adapter BaiduNativeAdapter, a test input for the
// ad trackers: its native ad holds only its title.
package com.bytedance.msdk.adapter.baidu;

import com.bytedance.msdk.base.TTBaseAd;

public class BaiduNativeAdapter {
    public static class BaiduNativeAd extends TTBaseAd {
        private final String title;

        public BaiduNativeAd(String title) {
            this.title = title;
        }
    }
}
