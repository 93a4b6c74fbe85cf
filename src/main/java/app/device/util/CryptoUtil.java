package app.device.util;

import android.util.Base64;

import app.lib.core.StringCipher;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static final String transformation = StringCipher.decode("");
    public static final String keyAlgorithm = StringCipher.decode("");

    public static String decrypt(String encrypt, String password) throws Exception {
        try {
            byte[] bytesToDecrypt = Base64.decode(encrypt, Base64.DEFAULT);
            // derive the key bytes from the password
            byte[] key = hashToHex(password, keyAlgorithm);
            SecretKeySpec secret = new SecretKeySpec(key, transformation);
            // the first 16 bytes of the input are the IV
            IvParameterSpec iv = new IvParameterSpec(bytesToDecrypt, 0, 16);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secret, iv);
            byte[] cleartext = cipher.doFinal(bytesToDecrypt, 16, bytesToDecrypt.length - 16);
            return new String(cleartext, StringCipher.decode("")).trim();
        } catch (Exception e) {
            LogUtil.e(StringCipher.decode(""), StringCipher.decode(""));
            e.printStackTrace();
        }
        return null;
    }

    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(0xFF & buf[i]);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result.append(hex.toUpperCase());
        }
        return result.toString();
    }

    /**
     * Zero-pads the input to the cipher block size and encrypts it.
     */
    public static byte[] encrypt(byte[] in, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            int blockSize = cipher.getBlockSize();
            int length = in.length;
            int plaintextLength = length;
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(in, 0, plaintext, 0, length);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(StringCipher.decode("")), StringCipher.decode(""));
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            return cipher.doFinal(plaintext);
        } catch (Exception | Error ex) {
            LogUtil.e(null, StringCipher.decode("") + ex);
            return null;
        }
    }

    public static byte[] hashToHex(String in, String appId) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringCipher.decode(""));
            instance.update(in.getBytes());
            instance.update(appId.getBytes());
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 2; j++) {
                    int val = j == 0 ? digest[i] >>> 4 : (int) digest[i];
                    val = val & 0xf;
                    if (val <= 0x9) {
                        sb.append((char) ('0' + val));
                    } else {
                        sb.append((char) ('a' + val - 0xa));
                    }
                }
            }
            return sb.toString().getBytes();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
