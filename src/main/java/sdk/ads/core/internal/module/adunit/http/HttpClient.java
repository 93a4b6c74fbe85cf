package sdk.ads.core.internal.module.adunit.http;

import app.device.util.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs to the ad SDK's servers on a worker thread and answers the listener there.
 */
public class HttpClient {
    /**
     * A cached pool: idle threads are reused, and a thread idle for 60 seconds ends.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface ResponseListener {
        void onSuccess(String response);

        /** code is the HTTP status, or -1 when no answer came. */
        void onFail(int code);
    }

    /**
     * timeout is in seconds; a null body is sent as none.
     */
    public static void post(final String url, final Map<String, String> headers, final byte[] body,
                            final int timeout, final ResponseListener listener) {
        // The listener is always called on a pool thread, never on the caller's.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // Seconds to milliseconds: 15 gives 15000; 0 means no limit for
                    // HttpURLConnection.
                    conn.setConnectTimeout(timeout * 1000);
                    conn.setReadTimeout(timeout * 1000);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // With no body no output stream is opened, and the POST goes out empty.
                    if (body != null) {
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int code = conn.getResponseCode();
                    // Any status but 200, other 2xx codes included, goes to onFail with that code.
                    if (code != HttpURLConnection.HTTP_OK) {
                        listener.onFail(code);
                        return;
                    }
                    try (InputStream in = conn.getInputStream()) {
                        listener.onSuccess(new String(StreamUtils.readBytes(in), StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    listener.onFail(-1);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
