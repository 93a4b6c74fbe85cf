package app.device.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static byte[] compressString(String s, String charset) {
        if (s == null || s.length() == 0) {
            return null;
        }

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(s.getBytes(charset));
            gzip.close();
            return out.toByteArray();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }
}
