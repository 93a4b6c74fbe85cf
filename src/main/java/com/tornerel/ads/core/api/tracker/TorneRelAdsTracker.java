package com.tornerel.ads.core.api.tracker;

import java.util.concurrent.CopyOnWriteArraySet;

/** Tells its registered listeners of the ads that are shown. */
public final class TorneRelAdsTracker {
    private static final TorneRelAdsTracker INSTANCE = new TorneRelAdsTracker();

    public interface Listener {
        void onAdShown(TrackerInfo info);
    }

    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    private TorneRelAdsTracker() {
    }

    public static TorneRelAdsTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void trackAdShown(TrackerInfo info) {
        for (Listener listener : listeners) {
            listener.onAdShown(info);
        }
    }
}
