package com.tornerel.ads.core.api.listener;

/**
 * A network's answer to a header bidding request.
 */
public class HeaderBiddingResponse {
}
