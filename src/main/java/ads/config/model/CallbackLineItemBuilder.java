package ads.config.model;

import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import org.json.JSONObject;

/**
 * Builds the line item handed to the app's listener: a copy of the config's line item carrying the
 * secondary line item and TId of the ad. Never null: a missing line item gives an empty one.
 */
public class CallbackLineItemBuilder {
    private LineItem lineItem;
    private SecondaryLineItem secondaryLineItem;

    public static CallbackLineItemBuilder create() {
        return new CallbackLineItemBuilder();
    }

    public CallbackLineItemBuilder setLineItem(LineItem lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    public CallbackLineItemBuilder setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
        return this;
    }

    public ILineItem build() {
        // A new LineItem is built from the JSON form, so setting the secondary line item and TId
        // below leaves the config's item untouched.
        LineItem item = new LineItem(lineItem != null ? lineItem.toJson() : new JSONObject());
        item.setSecondaryLineItem(secondaryLineItem);
        // TId is copied separately; it is null when there is no line item.
        item.setTId(lineItem != null ? lineItem.getTId() : null);
        return item;
    }
}
