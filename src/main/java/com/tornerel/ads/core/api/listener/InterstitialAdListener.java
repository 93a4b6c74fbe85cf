package com.tornerel.ads.core.api.listener;

/**
 * Adds video start and completion to AdListener's events. Neither method passes a line item.
 */
public interface InterstitialAdListener extends AdListener {
    void onVideoStarted();

    void onVideoCompleted();
}
