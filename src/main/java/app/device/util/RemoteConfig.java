package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import app.lib.core.StringCipher;

import com.tornerel.ads.core.internal.utils.SpUtil;

import org.json.JSONObject;

public class RemoteConfig {
    public static final String KEY_A = StringCipher.decode("");
    public static final String ASSET_FILE = StringCipher.decode("");
    public static final String KEY_ENCRYPT_KEY = StringCipher.decode("");
    public static final String KEY_ENCRYPT_IV = StringCipher.decode("");
    public static final String KEY_E = StringCipher.decode("");
    public static final String KEY_F = StringCipher.decode("");
    public static final String KEY_G = StringCipher.decode("");
    public static final String KEY_H = StringCipher.decode("");
    public static final String KEY_I = StringCipher.decode("");
    public static final String KEY_J = StringCipher.decode("");

    public static String getValue(Context context, String key) {
        String str = SpUtil.getDefault().getString(key, "");
        if (TextUtils.isEmpty(str)) {
            fetchConfig(context);
            return SpUtil.getDefault().getString(key);
        }
        return str;
    }

    public static void fetchConfig(Context context) {
        String jsonA = AssetReader.readAsset(context, ASSET_FILE);
        String config = Base64Utils.decodeBase64(jsonA);
        try {
            JSONObject jsonObject = new JSONObject(config);
            String encryptKey = jsonObject.optString(KEY_ENCRYPT_KEY, "");
            String encryptIv = jsonObject.optString(KEY_ENCRYPT_IV, "");
            String valueE = jsonObject.optString(KEY_E, "");
            String valueF = jsonObject.optString(KEY_F, "");
            String valueG = jsonObject.optString(KEY_G, "");
            String valueH = jsonObject.optString(KEY_H, "");
            String valueI = jsonObject.optString(KEY_I, "");
            String valueJ = jsonObject.optString(KEY_J, "");
            if (!TextUtils.isEmpty(encryptKey) && !TextUtils.isEmpty(encryptIv)
                    && !TextUtils.isEmpty(valueE) && !TextUtils.isEmpty(valueF)
                    && !TextUtils.isEmpty(valueG) && !TextUtils.isEmpty(valueH)
                    && !TextUtils.isEmpty(valueI) && !TextUtils.isEmpty(valueJ)) {
                try {
                    SpUtil.getDefault().init(context);
                    SpUtil.getDefault().putString(KEY_ENCRYPT_KEY, encryptKey);
                    SpUtil.getDefault().putString(KEY_ENCRYPT_IV, encryptIv);
                    SpUtil.getDefault().putString(KEY_E, valueE);
                    SpUtil.getDefault().putString(KEY_F, valueF);
                    SpUtil.getDefault().putString(KEY_G, valueG);
                    SpUtil.getDefault().putString(KEY_H, valueH);
                    SpUtil.getDefault().putString(KEY_I, valueI);
                    SpUtil.getDefault().putString(KEY_J, valueJ);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static String getEncryptKey(Context context) {
        return getValue(context,KEY_ENCRYPT_KEY);
    }

    public static String getEncryptIv(Context context) {
        return getValue(context,KEY_ENCRYPT_IV);
    }

    public static String getValueE(Context context) {
        return getValue(context,KEY_E);
    }

    public static String getValueF(Context context) {
        return getValue(context,KEY_F);
    }

    public static String getValueG(Context context) {
        return getValue(context,KEY_G);
    }

    public static String getValueH(Context context) {
        return getValue(context,KEY_H);
    }

    public static String getValueI(Context context) {
        return getValue(context,KEY_I);
    }

    public static String getValueJ(Context context) {
        return getValue(context,KEY_J);
    }
}
