package ads.loader;

import java.util.List;

import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;
import ads.listener.AdEventListener;

/**
 * What an ad unit's core asks of its mediator.
 */
public interface MediatorListener<T> {
    /** The core that hears the ad unit's events. */
    void bindAd(AdEventListener adEventListener);

    void setAdUnit(AdUnit adUnit);

    /**
     * Starts a round whose one result reaches the listener given to bindAd.
     */
    void load();

    boolean isLoading();

    /**
     * The first ready adapter, or null when none is ready.
     */
    T getReadyAdapter();

    List<T> getReadyAdapterList();

    List<T> getAdapterList();

    T getAdapter(LineItem lineItem);

    void destroy();
}
