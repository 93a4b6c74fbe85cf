package app.device.util;

import android.util.Base64;

import app.lib.core.StringCipher;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String decodeBase64(String str) {
        byte[] data = Base64.decode(str, Base64.DEFAULT);
        String decodeStr = StringCipher.decode("");
        try {
            decodeStr = new String(data, StringCipher.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeStr;
    }
}
