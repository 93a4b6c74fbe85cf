// Stand-in for GDT's (Tencent Ads) NativeExpressADView (express native ad), a test input for the ad
// trackers: it holds only its title, the content the tracker reads.
package com.qq.e.ads.nativ;

public class NativeExpressADView {
    private final String title;

    public NativeExpressADView(String title) {
        this.title = title;
    }
}
