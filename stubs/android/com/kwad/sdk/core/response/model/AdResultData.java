// Stand-in for KuaiShou's AdResultData, a test input for the ad trackers: it holds only the list of
// ad templates that a splash ad was served with.
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdResultData {
    private final List<AdTemplate> adTemplateList;

    public AdResultData(List<AdTemplate> adTemplateList) {
        this.adTemplateList = adTemplateList;
    }
}
