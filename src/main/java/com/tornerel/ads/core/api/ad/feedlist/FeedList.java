package com.tornerel.ads.core.api.ad.feedlist;

/**
 * A feed-list ad unit.
 */
public class FeedList {
}
