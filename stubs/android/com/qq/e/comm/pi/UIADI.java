// Stand-in for GDT's (Tencent Ads) UIADI (the unified interstitial's implementation), a test input
// for the ad trackers: it holds only its title, the content the tracker reads.
package com.qq.e.comm.pi;

public class UIADI {
    private final String title;

    public UIADI(String title) {
        this.title = title;
    }
}
