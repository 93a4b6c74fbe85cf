package com.tornerel.ads.core.api.tracker.custom;

/**
 * A callback the app registers for the SDK's events.
 */
public interface EventCallback {
}
