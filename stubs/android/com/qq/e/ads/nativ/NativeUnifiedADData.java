// Stand-in for GDT's (Tencent Ads) NativeUnifiedADData (native ad), a test input for the ad
// trackers: it holds only its title, the content the tracker reads.
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {
    private final String title;

    public NativeUnifiedADData(String title) {
        this.title = title;
    }
}
