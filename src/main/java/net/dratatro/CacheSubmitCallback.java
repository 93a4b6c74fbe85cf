/*
 * Handles a submission reply. On success it queues a CacheWriteTask, holding the stored callback,
 * on the executor of the CacheManager returned by getInstance, then logs the reply. A failure is
 * only logged, and the stored callback is not invoked.
 */
package net.dratatro;

import android.content.Context;

import app.tracker.ads.cache.CacheManager;
import app.tracker.ads.cache.CacheWriteTask;

import com.tornerel.ads.core.api.utils.LogUtil;

public final class CacheSubmitCallback implements ResponseCallback {
    public final Context context;
    public final CacheManager.Callback callback;

    public CacheSubmitCallback(Context ctx, CacheManager.Callback callback) {
        this.context = ctx;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        CacheManager cacheManager = CacheManager.getInstance(context);
        cacheManager.executor.execute(new CacheWriteTask(cacheManager, callback));
        LogUtil.d("Submitter", "the result is " + result);

    }

    @Override
    public void onFail(int code) {
        LogUtil.d("Submitter", "the error code is " + code);
    }
}
