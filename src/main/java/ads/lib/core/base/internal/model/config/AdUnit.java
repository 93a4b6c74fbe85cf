package ads.lib.core.base.internal.model.config;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.LoadMode;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;

import sdk.ads.core.internal.module.adunit.model.TipsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad unit's config from the ad config server: its line items, load mode and reward.
 */
public class AdUnit implements IAdUnit {
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000.
     */
    public static final long DEFAULT_REFRESH_INTERVAL = 1800000L;

    private final JSONObject json;
    private final List<LineItem> lineItems = new ArrayList<>();
    private final LoadMode loadMode;
    private BannerAdSize bannerAdSize;
    private String requestId;
    private LineItem preloadLineItem;

    public AdUnit(JSONObject json) {
        this.json = json;
        JSONArray items = json.optJSONArray("line_items");
        // A missing "line_items" leaves the unit with no line items.
        for (int i = 0; items != null && i < items.length(); i++) {
            lineItems.add(new LineItem(items.optJSONObject(i)));
        }
        // A missing load_mode gives LoadMode an empty object, never null.
        loadMode = new LoadMode(json.optJSONObject("load_mode") != null
                ? json.optJSONObject("load_mode") : new JSONObject());
        String size = json.optString("banner_size");
        // A missing or empty banner_size leaves the size null.
        bannerAdSize = size.isEmpty() ? null : BannerAdSize.valueOf(size);
    }

    /** A unit with no config yet, for reporting. */
    public static AdUnit create(String id, AdType adType) {
        try {
            // JSONObject.put declares JSONException; it is rethrown unchecked so callers need no
            // try.
            return new AdUnit(new JSONObject().put("id", id).put("ad_type", adType.getType()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first 8 characters of an ad unit id, for log tags. */
    public static String getShortId(String id) {
        // For example, a 36-character id gives its first 8; ids of 8 or fewer come back whole.
        return id.length() > 8 ? id.substring(0, 8) : id;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    public AdType getAdType() {
        // A missing ad_type reads as 0. When no AdType has that number, the result is null.
        int type = json.optInt("ad_type");
        for (AdType adType : AdType.values()) {
            if (adType.getType() == type) {
                return adType;
            }
        }
        return null;
    }

    public int getBlockedCode() {
        return json.optInt("blocked_code");
    }

    public String getCallbackData() {
        return json.optString("callback_data");
    }

    /** Milliseconds after which the config is asked for again. */
    public long getRefreshInterval() {
        // A missing refresh_interval gives 30 minutes.
        return json.optLong("refresh_interval", DEFAULT_REFRESH_INTERVAL);
    }

    public List<LineItem> getLineItems() {
        // This is the unit's own list, so changes made through it change the unit.
        return lineItems;
    }

    public LineItem getLineItem(String id) {
        for (LineItem lineItem : lineItems) {
            // With duplicate ids, the first in config order wins.
            if (lineItem.getId().equals(id)) {
                return lineItem;
            }
        }
        return null;
    }

    public LoadMode getLoadMode() {
        return loadMode;
    }

    /** Not blocked, and at least one line item passes the filter (a null filter passes all). */
    public boolean isValid(LineItemFilter filter) {
        // Any nonzero blocked code makes the unit invalid, whatever its line items. A unit with no
        // line items is also invalid.
        if (getBlockedCode() != 0) {
            return false;
        }
        for (LineItem lineItem : lineItems) {
            if (filter == null || filter.accept(lineItem)) {
                return true;
            }
        }
        return false;
    }

    public RewardedVideoAd.RewardItem getRewardItem() {
        JSONObject item = json.optJSONObject("reward_item");
        // A missing name reads as empty and a missing amount as 0.
        return item != null ? new RewardedVideoAd.RewardItem(item.optString("name"), item.optInt("amount")) : null;
    }

    /** Whether the unit's own reward item replaces the network's. */
    public boolean useAdUnitRewardItem() {
        return json.optBoolean("use_reward_item");
    }

    /** null when the unit shows no tip. */
    public TipsConfig getTipsConfig() {
        JSONObject tips = json.optJSONObject("tips");
        return tips != null ? new TipsConfig(tips) : null;
    }

    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void generateRequestId() {
        // Each call replaces the id, including one given to setRequestId.
        requestId = UUID.randomUUID().toString();
    }

    public void setPreloadLineItem(LineItem preloadLineItem) {
        this.preloadLineItem = preloadLineItem;
    }
}
