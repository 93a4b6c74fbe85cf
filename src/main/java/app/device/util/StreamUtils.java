package app.device.util;

import app.lib.core.StringCipher;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class StreamUtils {

    public static final String TAG = StringCipher.decode("");

    /** Reads in to its end, byte for byte; the caller closes it. */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readStream(InputStream in, Charset charset) {
        Reader reader = null;
        try {
            reader = new InputStreamReader(in, charset);
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(reader);
            int c;
            for (c = br.read(); c != -1; c = br.read()) {
                sb.append((char) c);
            }
            return sb.toString();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
