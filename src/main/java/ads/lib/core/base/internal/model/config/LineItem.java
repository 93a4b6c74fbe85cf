package ads.lib.core.base.internal.model.config;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One network placement of an ad unit, from the ad config. Line items sort by priority, 1 first.
 */
public class LineItem implements ILineItem, Comparable<LineItem> {
    private final JSONObject json;
    /**
     * Filled once at construction; optString turns numbers and booleans into their text.
     */
    private final Map<String, String> serverExtras = new HashMap<>();
    private SecondaryLineItem secondaryLineItem;
    private String tId;

    public LineItem(JSONObject json) {
        this.json = json;
        JSONObject extras = json.optJSONObject("server_extras");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                serverExtras.put(key, extras.optString(key));
            }
        }
    }

    public JSONObject toJson() {
        // The object it was built from, as held; changes to it show in every getter.
        return json;
    }

    public String getId() {
        return json.optString("id");
    }

    @Override
    public String getName() {
        return json.optString("name");
    }

    public String getDescription() {
        return getName() + "[" + getId() + "]";
    }

    public AdType getAdType() {
        int type = json.optInt("ad_type");
        for (AdType adType : AdType.values()) {
            if (adType.getType() == type) {
                return adType;
            }
        }
        // null when ad_type matches no AdType.
        return null;
    }

    @Override
    public Network getNetwork() {
        String network = json.optString("network");
        // null when network is missing or empty.
        return network.isEmpty() ? null : Network.valueOf(network);
    }

    /** The adapter class in com.tornerel.ads.mediation that serves this line item. */
    public String getAdapterClass() {
        return json.optString("adapter");
    }

    public int getPriority() {
        // A missing priority reads as 0 and sorts before 1.
        return json.optInt("priority");
    }

    @Override
    public double getEcpm() {
        return json.optDouble("ecpm", 0);
    }

    @Override
    public int getRequestTimeOut() {
        // 10000 when the config gives none.
        return json.optInt("request_timeout", 10000);
    }

    public String getNetworkAdUnitId() {
        return json.optString("network_ad_unit_id");
    }

    public String getCallbackData() {
        return json.optString("callback_data");
    }

    public boolean isHeaderBidding() {
        return json.optBoolean("header_bidding");
    }

    public int getErrorWaitTime() {
        return json.optInt("error_wait_time");
    }

    public int getFreezeWaitTime() {
        return json.optInt("freeze_wait_time");
    }

    public int getCooldownWaitTime() {
        return json.optInt("cooldown_wait_time");
    }

    /** null when the line item has no cap. */
    public ImpCap getImpCap() {
        JSONObject impCap = json.optJSONObject("imp_cap");
        return impCap != null ? new ImpCap(impCap) : null;
    }

    /** Milliseconds to wait after an impression before the next one. */
    public Long getImpPace() {
        // A missing imp_pace reads as 0, which turns pacing off.
        return json.optLong("imp_pace");
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
    }

    @Override
    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

    @Override
    public int compareTo(@NonNull LineItem other) {
        // Lower priority numbers first. Collections.sort is stable, so equal priorities keep
        // config order.
        return Integer.compare(getPriority(), other.getPriority());
    }
}
