// Stand-in for GDT's (Tencent Ads) NativeExpressADData2 (express native ad), a test input for the
// ad trackers: it holds only its title, the content the tracker reads.
package com.qq.e.ads.nativ.express2;

public class NativeExpressADData2 {
    private final String title;

    public NativeExpressADData2(String title) {
        this.title = title;
    }
}
