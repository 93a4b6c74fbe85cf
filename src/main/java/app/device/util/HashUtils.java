package app.device.util;

import android.text.TextUtils;

import app.lib.core.StringCipher;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class HashUtils {

    public static final String TAG = StringCipher.decode("");

    public static String hashString(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return hashBytes(
                    str.getBytes(StringCipher.decode("")),
                    StringCipher.decode(""));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String hashBytes(byte[] data, String algorithm) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(data);
        } catch (Exception e) {
            return null;
        }

        byte[] raw = digest.digest();
        StringBuilder hash = new StringBuilder(raw.length * 2);
        for (byte b : raw) {
            hash.append(Integer.toHexString((b & 0xFF) >> 4));
            hash.append(Integer.toHexString(b & 0x0f));
        }

        return hash.toString();
    }
}
