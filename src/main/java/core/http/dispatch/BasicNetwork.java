package core.http.dispatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.device.util.StreamUtils;
import udesk.core.http.UdeskHttpException;
import udesk.core.http.UdeskRequest;

/**
 * The Network over HttpURLConnection. A JSON body goes as application/json, form fields as
 * application/x-www-form-urlencoded; a reply outside 2xx (or 304) is thrown as an error.
 */
public class BasicNetwork implements Network {

    public final int timeoutMs;

    public BasicNetwork(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public NetworkResponse performRequest(UdeskRequest request) throws UdeskHttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(request.method);
            // GET never gets a body. setDoOutput on a GET would make HttpURLConnection send it as
            // POST.
            if (request.params != null && !"GET".equals(request.method)) {
                String json = request.params.getJsonParams();
                // When the params hold JSON text it is sent and the form fields are not. Both
                // forms are encoded as UTF-8.
                byte[] body = (json != null ? json : request.params.getUrlParams()).getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", json != null
                        ? "application/json; charset=utf-8"
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                // Must be set before getOutputStream, or the body cannot be written.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Sends the request and waits for the status. A 4xx or 5xx status is returned here and
            // not thrown.
            int code = connection.getResponseCode();
            // Case-insensitive, so "content-type" and "Content-Type" find the same header. The
            // status line comes with a null key and is skipped.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // A header sent more than once keeps only its first value.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // For 400 and up the body is on the error stream, and getInputStream would throw. A
            // null error stream gives an empty body.
            byte[] data = readAll(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            NetworkResponse response = new NetworkResponse(code, data, headers, code == HttpURLConnection.HTTP_NOT_MODIFIED);
            // 304 passes as notModified. Any other non-2xx is thrown with its status and body
            // text, for example "404 x".
            if ((code < 200 || code > 299) && !response.notModified) {
                throw new UdeskHttpException(code + " " + new String(data, StandardCharsets.UTF_8), response);
            }
            return response;
        } catch (IOException e) {
            // Also covers connect and read timeouts of timeoutMs.
            throw new UdeskHttpException(e);
        } finally {
            if (connection != null) {
                // Runs on success and on every throw.
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        // Closes the stream even when reading fails.
        try (InputStream input = in) {
            return StreamUtils.readBytes(input);
        }
    }
}
