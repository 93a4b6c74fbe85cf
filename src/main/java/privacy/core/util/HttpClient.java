package privacy.core.util;

import android.content.Context;

import app.device.util.NetworkUtil;
import app.device.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP GET for the policy config and COMMIT_ID fetches; callers run it off the UI thread.
 */
public class HttpClient {

    public static class Result {
        public String body;
    }

    /**
     * The query map's values, URL-encoded, fill the URL's %s slots. An error reply throws
     * IOException (from getInputStream), so the callers store nothing.
     */
    public static Result get(String url, Map<String, String> headers, Map<String, Object> query) throws IOException {
        // Values fill the %s slots in the map's iteration order, so pass an ordered map: {id: 7,
        // v: "a b"} turns "q?i=%s&v=%s" into "q?i=7&v=a+b". A null query leaves url as given.
        if (query != null) {
            List<Object> values = new ArrayList<>();
            for (Object value : query.values()) {
                values.add(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
            url = String.format(url, values.toArray());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            Result result = new Result();
            // Read in full before the finally disconnects; the body is decoded as UTF-8 whatever
            // charset the reply names.
            try (InputStream in = connection.getInputStream()) {
                result.body = new String(StreamUtils.readBytes(in), StandardCharsets.UTF_8);
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }
}
