/*
 * Logs a successful reply. On failure it logs the code and removes the entry stored under key from
 * the context's CacheManager instance, so a failed submission discards that cached item.
 */
package net.dratatro;

import android.content.Context;

import app.tracker.ads.cache.CacheManager;

import com.tornerel.ads.core.api.utils.LogUtil;

public final class ResultLogger implements ResponseCallback {
    public final Context context;
    public final String key;

    public ResultLogger(Context ctx,String key) {
        this.context = ctx;
        this.key = key;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.d("Submitter", "the result is " + result);
    }

    @Override
    public void onFail(int code) {
        LogUtil.d("Submitter", "the error code is " + code);
        CacheManager.getInstance(context).remove(key);
    }
}
