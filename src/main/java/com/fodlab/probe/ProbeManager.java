package com.fodlab.probe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import ads.gdt.GdtAdLoader;
import ads.klevin.KlevinAdLoader;
import app.ad.kuaishou.KuaiShouAdInfo;
import app.ad.tiktok.TikTokAdInfo;
import app.ads.network.NetworkAdAdapter;
import app.tracker.ads.base.BaseAdInfo2;
import app.tracker.ads.cache.CacheManager;
import app.tracker.ads.model.AdResult;

import com.fodlab.probe.net.HttpRequest;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import net.dratatro.CacheSubmitCallback;
import net.dratatro.HttpTask;
import net.dratatro.RequestDispatcher;
import net.dratatro.ResponseCallback;
import net.dratatro.ResultLogger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The probe: told of each ad that the ad SDK shows, it reads the ad with its network's tracker and
 * uploads each result found, once, to the URL of the probe_upload_url setting.
 */
public final class ProbeManager implements TorneRelAdsTracker.Listener, CacheManager.Callback {
    private static final String TAG = "ProbeManager";
    private static final int TIMEOUT_MS = 10000;
    private static final Map<String, String> HEADERS =
            Collections.singletonMap("Content-Type", "application/json; charset=utf-8");
    private static final ProbeManager INSTANCE = new ProbeManager();

    private final Executor executor = Executors.newSingleThreadExecutor();
    private Context context;
    private String uploadUrl;

    private ProbeManager() {
    }

    public static ProbeManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        Resources resources = context.getResources();
        uploadUrl = resources.getString(resources.getIdentifier("probe_upload_url", "string", context.getPackageName()));
        TorneRelAdsTracker.getInstance().addListener(this);
    }

    @Override
    public void onAdShown(final TrackerInfo info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void upload(TrackerInfo info) throws Exception {
        BaseAdInfo2 holder;
        switch (info.getNetwork()) {
            case GDT:
                holder = new GdtAdLoader(context, info);
                break;
            case KLEVIN:
                holder = new KlevinAdLoader(context, info);
                break;
            case KUAISHOU:
                holder = new KuaiShouAdInfo(context, info);
                break;
            case TOUTIAO:
                holder = new TikTokAdInfo(context, info);
                break;
            case MOBRAIN:
                holder = new NetworkAdAdapter(context, info);
                break;
            default:
                return;
        }
        List<AdResult> results = info.getAdContentInfo().getNetworkAd() instanceof List
                ? holder.loadAdList() : Collections.singletonList(holder.loadSingleAd());
        if (results == null) {
            return;
        }
        for (AdResult result : results) {
            if (result == null) {
                continue;
            }
            String body = new JSONObject().put("networkId", result.networkId)
                    .put("content", result.getAdContent()).toString();
            String key = UUID.nameUUIDFromBytes(body.getBytes(StandardCharsets.UTF_8)).toString();
            if (CacheManager.getInstance(context).add(key)) {
                HttpTask task = new HttpTask(HttpRequest.Handler.Method.POST, uploadUrl, body, HEADERS, TIMEOUT_MS, callbackFor(key));
                new RequestDispatcher(new HttpRequest(task)).run();
            }
        }
    }

    /** Both callbacks hear each upload: a failure drops the key, a success writes the cache. */
    private ResponseCallback callbackFor(String key) {
        final ResponseCallback logger = new ResultLogger(context, key);
        final ResponseCallback submitter = new CacheSubmitCallback(context, this);
        return new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                logger.onSuccess(result);
                submitter.onSuccess(result);
            }

            @Override
            public void onFail(int code) {
                logger.onFail(code);
                submitter.onFail(code);
            }
        };
    }

    @Override
    public void onSaved() {
        LogUtil.d(TAG, "upload cache saved");
    }
}
