package sdk.ads.impl.core.ad.prefetch;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Fetches ad resources ahead of use; the SDK names none yet, so a run only logs.
 */
public class ResourcePrefetcher {
    public static void prefetch(Context context) {
        // Keeps no state, so repeated calls add nothing but a log line.
        LogUtil.d("ResourcePrefetcher", "prefetch: no resources to fetch");
    }
}
