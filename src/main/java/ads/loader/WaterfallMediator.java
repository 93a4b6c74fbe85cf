package ads.loader;

import ads.adapter.AdAdapter;
import ads.lib.core.base.internal.model.config.AdUnit;

import com.tornerel.ads.core.api.requestfilter.LineItemFilter;

/**
 * Loads the line items strictly in priority order: a cached ad counts only when its turn comes.
 */
public class WaterfallMediator<T extends AdAdapter> extends AdUnitLoader<T> {
    /**
     * Same round as AdUnitLoader, but without cache-first.
     */
    public WaterfallMediator(AdUnit adUnit, LineItemFilter lineItemFilter, AdapterProvider<T> adapterProvider) {
        super(adUnit, lineItemFilter, adapterProvider);
    }

    @Override
    public boolean isCacheFirst() {
        // For example, if line item 3 is cached and 1 and 2 are untried, 1 loads, then 2, and 3 is
        // reported only after both fail.
        return false;
    }
}
