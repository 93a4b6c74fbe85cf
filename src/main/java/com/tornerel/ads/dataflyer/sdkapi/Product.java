package com.tornerel.ads.dataflyer.sdkapi;

/**
 * The product whose events DataFlyer sends.
 */
public enum Product {
    TorneRel_Ads_Sdk
}
