/*
 * Receives the outcome of a header-bidding request for one ad unit id: a bid response or an error.
 */
package ads.listener;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

public interface HeaderBiddingListener {

    void onHeaderBiddingSucceeded(String adUnitId, HeaderBiddingResponse headerBiddingResponse);

    void onHeaderBiddingFailed(String adUnitId, AdError adError);
}
