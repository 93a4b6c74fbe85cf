package app.device.util;

import android.content.Context;

import app.lib.core.StringCipher;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;

public class AssetReader {
    public static String readAsset(Context context, String fileName) {
        BufferedInputStream bin = null; // 缓冲字节输入流
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        try {
            bin = new BufferedInputStream(context.getAssets().open(fileName));
            byte[] buff = new byte[4096];
            int readCount;
            while ((readCount = bin.read(buff)) > 0) {
                bytesOut.write(buff, 0, readCount);
            }
        } catch (Exception | Error e) {
            LogUtil.e("", StringCipher.decode("") + e.getMessage());
        } finally {
            closeQuietly(bin);
        }
        return bytesOut.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Exception | Error e) {
            // ignored
        }
    }
}
