package ads.report;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adcore.SdkCore;

import org.json.JSONObject;

import sdk.ads.impl.tracking.flyer.DataFlyer;

/**
 * Hands the SDK's events to its DataFlyer; events are dropped while there is none.
 */
public class AdReporter {
    public static void reportJson(JSONObject jsonObject) {
        DataFlyer dataFlyer = ((SdkCore) TorneRelAds.getDefault()).getDataFlyer();
        if (dataFlyer != null) {
            dataFlyer.track(jsonObject);
        }
    }
}
