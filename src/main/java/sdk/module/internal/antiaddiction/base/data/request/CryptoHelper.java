package sdk.module.internal.antiaddiction.base.data.request;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an AES (CBC, PKCS5 padding) reply body as it is read.
 */
public class CryptoHelper {
    public static InputStream decryptStream(InputStream in, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are taken as UTF-8 bytes: a 16-byte key gives AES-128, and the IV must be 16
        // bytes or init throws. Closing the returned stream closes in.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new CipherInputStream(in, cipher);
    }
}
