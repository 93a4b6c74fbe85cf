package core.http.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import udesk.core.http.UdeskHttpParams;

/**
 * Signing for the chat API requests, the raw body of a custom request, and the plain conversions
 * the response models use for their untyped fields.
 */
public class SignUtil {

    /**
     * The request signature: covers the tenant token, the SDK token, the timestamp and the nonce.
     */
    public static String sign(String token, String sdkToken, long timestamp, long nonce) {
        // The parts are joined with "+" in this order. Token "a", SDK token "b", timestamp 1 and
        // nonce 2 sign "a+b+1+2", so the order and the separator must not change.
        return signString(token + "+" + sdkToken + "+" + timestamp + "+" + nonce);
    }

    /**
     * Lower-case hex SHA-1 of the text, safe to put in a URL as it is.
     */
    public static String signString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x gives two digits per byte, negative bytes included: -1 gives "ff". The
                // result is always 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to provide SHA-1, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text is sent as the request body as given.
     */
    public static UdeskHttpParams encodeBody(String body) {
        UdeskHttpParams params = new UdeskHttpParams();
        params.putJsonParams(body);
        return params;
    }

    public static String toStr(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static int toInt(Object value) {
        if (value instanceof Number) {
            // Truncated: 3.9 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // " 7 " gives 7. Null, empty text and non-numbers give 0.
            return Integer.parseInt(toStr(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean toBool(Object value) {
        return Boolean.parseBoolean(toStr(value).trim());
    }
}
