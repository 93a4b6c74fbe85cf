package sdk.ads.impl.tracking.flyer;

import org.json.JSONObject;

/**
 * Sees each event before DataFlyer sends it, and may add to it.
 */
public interface DataFlyerEventListener {
    /**
     * Runs on the thread that called track; whatever it adds to the object is sent.
     */
    void onEvent(JSONObject jsonObject);
}
