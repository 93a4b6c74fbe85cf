package app.tracker.ads.model;

import org.json.JSONObject;

/**
 * What a tracker found in one shown ad: the network it came from and the ad's content.
 */
public class AdResult {
    public int networkId;
    private final JSONObject adContent;

    public AdResult(int networkId, JSONObject adContent) {
        this.networkId = networkId;
        this.adContent = adContent;
    }

    public JSONObject getAdContent() {
        return adContent;
    }
}
