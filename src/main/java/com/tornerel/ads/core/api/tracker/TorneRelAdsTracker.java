package com.tornerel.ads.core.api.tracker;

import ads.lib.core.base.internal.model.config.AdUnit;
import ads.report.AdEventBuilder;
import ads.report.AdReporter;

import com.tornerel.ads.core.api.listener.AdError;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its registered listeners of the ads that are shown, and reports the ad units' and line
 * items' requests and results as events.
 */
public final class TorneRelAdsTracker {
    private static final TorneRelAdsTracker INSTANCE = new TorneRelAdsTracker();

    public interface Listener {
        void onAdShown(TrackerInfo info);
    }

    /**
     * Copy-on-write, so listeners can be added while trackAdShown iterates; adding the same
     * listener again keeps just one.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    private TorneRelAdsTracker() {
    }

    public static TorneRelAdsTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners run on the caller's thread in the order they were added; one that throws stops the
     * rest.
     */
    public void trackAdShown(TrackerInfo info) {
        for (Listener listener : listeners) {
            listener.onAdShown(info);
        }
    }

    public void trackAdUnitRequest(AdUnit adUnit) {
        AdReporter.reportJson(AdEventBuilder.create().setEventId(2001).setAdUnit(adUnit).build());
    }

    public void trackAdUnitLoaded(InnerTrackAdUnitItem item) {
        AdReporter.reportJson(AdEventBuilder.create().setEventId(2006).setAdUnit(item.adUnit)
                .setLineItem(item.lineItem).setSecondaryLineItem(item.secondaryLineItem)
                .setDuration(item.loadSpentTime).build());
    }

    /**
     * adError must not be null: its code goes out as the result and its text as the message.
     */
    public void trackAdUnitFailedToLoad(AdUnit adUnit, AdError adError) {
        AdReporter.reportJson(AdEventBuilder.create().setEventId(2007).setAdUnit(adUnit)
                .setResult(adError.getCode()).setMessage(adError.toString()).build());
    }

    public void trackAdUnitClosed(AdUnit adUnit) {
        AdReporter.reportJson(AdEventBuilder.create().setEventId(2008).setAdUnit(adUnit).build());
    }

    public void trackAdRequest(InnerTrackItem item) {
        AdReporter.reportJson(AdEventBuilder.create().setEventId(3001).setLineItem(item.lineItem)
                .setLineItemRequestId(item.lineItemRequestId).setAdUnitRequestId(item.adUnitRequestId).build());
    }
}
