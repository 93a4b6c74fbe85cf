package ads.report;

import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.model.SecondaryLineItem;

import org.json.JSONObject;

/**
 * Builds an ad event with the keys BaseAd's own events use.
 */
public class AdEventBuilder {
    /**
     * Top-level event keys; props are nested under "props".
     */
    private final JSONObject json = new JSONObject();
    private final JSONObject props = new JSONObject();

    public static AdEventBuilder create() {
        return new AdEventBuilder();
    }

    public AdEventBuilder setEventId(int eventId) {
        return put(json, "neid", eventId);
    }

    public AdEventBuilder setScene(String scene) {
        return put(json, "sc", scene);
    }

    public AdEventBuilder setAdUnit(AdUnit adUnit) {
        if (adUnit != null) {
            put(json, "ad", adUnit.getId());
            put(json, "ad_format_id", adUnit.getAdType().getType());
            // setAdUnitRequestId writes the same key; the later call wins.
            put(json, "adreq", adUnit.getRequestId());
            // setLineItem also writes "cb"; whichever setter is called last wins.
            put(json, "cb", adUnit.getCallbackData());
        }
        return this;
    }

    public AdEventBuilder setLineItem(LineItem lineItem) {
        if (lineItem != null) {
            put(json, "li", lineItem.getId());
            put(json, "li_format_id", lineItem.getAdType().getType());
            put(json, "nw", lineItem.getNetwork().getNetworkId());
            put(json, "cb", lineItem.getCallbackData());
            put(props, "nwad", lineItem.getNetworkAdUnitId());
        }
        return this;
    }

    public AdEventBuilder setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        if (secondaryLineItem != null) {
            put(props, "mobrain_ecpm", secondaryLineItem.geteCPM());
            put(props, "mobrain_nw", secondaryLineItem.getNetwork() != null
                    ? secondaryLineItem.getNetwork().getNetworkId() : null);
            put(props, "mobrain_nwad", secondaryLineItem.getAdUnitId());
        }
        return this;
    }

    public AdEventBuilder setLineItemRequestId(String lineItemRequestId) {
        return put(json, "lireq", lineItemRequestId);
    }

    public AdEventBuilder setAdUnitRequestId(String adUnitRequestId) {
        return put(json, "adreq", adUnitRequestId);
    }

    public AdEventBuilder setResult(int result) {
        return put(json, "res", result);
    }

    public AdEventBuilder setMessage(String message) {
        return put(json, "msg", message);
    }

    public AdEventBuilder setDuration(long duration) {
        // Stored as text, not as a number.
        return put(props, "duration", String.valueOf(duration));
    }

    public JSONObject build() {
        // "props" is added only when it has a key. The builder's own object is returned, so later
        // setters change it.
        return props.length() > 0 ? put(json, "props", props).json : json;
    }

    /**
     * A value JSONObject rejects is logged and left out, and the chain goes on.
     */
    private AdEventBuilder put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
