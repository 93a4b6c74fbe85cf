package com.tornerel.ads.core.api.model;

/**
 * An ad unit's config as the app sees it.
 */
public interface IAdUnit {
}
