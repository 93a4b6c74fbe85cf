// Stand-in for GDT's (Tencent Ads) UIADI2 (the express interstitial's implementation), a test input
// for the ad trackers: it holds only its title, the content the tracker reads.
package com.qq.e.comm.pi;

public class UIADI2 {
    private final String title;

    public UIADI2(String title) {
        this.title = title;
    }
}
