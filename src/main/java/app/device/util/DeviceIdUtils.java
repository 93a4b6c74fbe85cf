package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import app.lib.core.StringCipher;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.utils.SpUtil;

import java.util.UUID;

public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        return getPersistentId(context);
    }

    public synchronized static String generateUuid(final Context context) {
        String androidId = new DeviceIdProvider(context).getSettingValue();
        String packageName = context.getPackageName();
        String appId = TorneRelAds.getDefault().getAppId();
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        String hashStr = androidId + StringCipher.decode("RQ==") + packageName + StringCipher.decode("RQ==") + appId;
        long highPart = HashUtils.hashString(hashStr).hashCode();

        long lowPart = (long) androidId.hashCode() << 32
                | (packageName.hashCode() & 0xFFFFFFFFL) << 16
                | (appId.hashCode() & 0xFFFFFFFFL);
        return new UUID(highPart, lowPart).toString();
    }

    public static String getPersistentId(Context context) {
        String persistentId = SpUtil.getDefault().getString(StringCipher.decode("TEINBQ=="));
        if (TextUtils.isEmpty(persistentId)) {
            persistentId = generateUuid(context);
            SpUtil.getDefault().putString(StringCipher.decode("TEINBQ=="), persistentId);
        } else {
            String uuid = generateUuid(context);
            String storedHash = HashUtils.hashString(persistentId);
            String generatedHash = HashUtils.hashString(uuid);
            if (!storedHash.equals(generatedHash)) {
                SpUtil.getDefault().putString(StringCipher.decode("TEINBQ=="), uuid);
                return uuid;
            }
        }
        return persistentId;
    }
}
