// Stand-in for KuaiShou's AdTemplate, a test input for the ad trackers: it holds only the ad's
// original JSON, which the KuaiShou tracker reads.
package com.kwad.sdk.core.response.model;

public class AdTemplate {
    private final String mOriginJString;

    public AdTemplate(String mOriginJString) {
        this.mOriginJString = mOriginJString;
    }
}
