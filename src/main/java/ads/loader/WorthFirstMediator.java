package ads.loader;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ads.adapter.AdAdapter;
import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.requestfilter.LineItemFilter;

/**
 * Loads the line items in eCPM order, highest first.
 */
public class WorthFirstMediator<T extends AdAdapter> extends WaterfallMediator<T> {
    public WorthFirstMediator(AdUnit adUnit, LineItemFilter lineItemFilter, AdapterProvider<T> adapterProvider) {
        // Inherits non-cache-first rounds from WaterfallMediator.
        super(adUnit, lineItemFilter, adapterProvider);
    }

    @Override
    public void sortLineItems(List<LineItem> items) {
        Collections.sort(items, new Comparator<LineItem>() {
            @Override
            public int compare(LineItem a, LineItem b) {
                // b before a gives the highest eCPM first, e.g. 2.5 before 1.0. A missing eCPM is
                // 0 and sorts last; ties keep config order.
                return Double.compare(b.getEcpm(), a.getEcpm());
            }
        });
    }
}
