package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.lib.core.StringCipher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceIdCache {

    public static final String TAG = StringCipher.decode("bEMNDUY=");

    public static String cachedId = null;

    public interface IdCallback {
        void onResult(@Nullable String deviceId);
    }

    public static String getCachedId() {
        return cachedId;
    }

    @Nullable
    public static String fetchId(Context context) {
        String androidId = new DeviceIdProvider(context).getSettingValue();

        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        return null;
    }

    public static String setCachedId(String id) {
        cachedId = id;
        return cachedId;
    }

    public static void loadIdAsync(final Context context, final IdCallback callback) {
        if (cachedId != null) {
            callback.onResult(cachedId);
            return;
        }

        ExecutorService threadPool = Executors.newCachedThreadPool();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    setCachedId(IdServiceClient.bindIdService(context).getId());
                } catch (Exception | Error ignore) {
                    // ignore
                }

                callback.onResult(getCachedId());
            }
        });
    }
}
