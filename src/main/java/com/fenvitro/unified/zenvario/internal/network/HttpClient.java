/*
 * Sends GET or POST requests over `HttpURLConnection`. A `Request` object both describes the call
 * (URL, method, headers, body, timeout) and receives the outcome. `execute` runs the request on a
 * pool thread. A 2xx status calls `onResponse` with true, any other status with false, and an
 * exception with false and a null connection. `post` wraps this for a one-off POST and reads the
 * reply through `openResponseStream`, which undoes the encrypted-gzip or gzip encoding the server
 * announces in headers.
 */
package com.fenvitro.unified.zenvario.internal.network;

import android.text.TextUtils;

import sdk.module.internal.antiaddiction.base.data.request.CryptoHelper;
import core.request.RequestHelper;
import app.device.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpClient {

    /**
     * Must be set through `setListener` before `execute`. `sendGet`, `sendPost` and both handlers
     * read it without checks.
     */
    public Request listener = null;

    /**
     * An "x-ssp-ce" header equal to "aesgzip", ignoring case, means the body is decrypted with the
     * shared key and IV and then gunzipped. Otherwise the body is gunzipped only when
     * Content-Encoding is exactly "gzip", case-sensitive. If wrapping throws, the catch returns
     * the raw stream if it was obtained, else null.
     */
    public static InputStream openResponseStream(HttpURLConnection response) {
        InputStream inputStream = null;
        try {
            inputStream = response.getInputStream();
            if (inputStream != null) {
                String encryption = response.getHeaderField("x-ssp-ce");
                if (!TextUtils.isEmpty(encryption) && encryption.equalsIgnoreCase("aesgzip")) {
                    InputStream in = CryptoHelper.decryptStream(inputStream, RequestHelper.AES_KEY, RequestHelper.AES_IV);
                    return new GZIPInputStream(in);
                } else {
                    String encoding = response.getContentEncoding();
                    if (encoding != null && TextUtils.equals(encoding, "gzip")) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                    return inputStream;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * The request runs off the caller's thread, so `onResponse` arrives on a pool thread. A method
     * other than GET or POST sends nothing and never calls back.
     */
    public void execute() {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Request.HttpMethod method = listener.getMethod();
                if (method == Request.HttpMethod.GET) {
                    sendGet();
                } else if (method == Request.HttpMethod.POST) {
                    sendPost();
                }
            }
        });
    }

    public final void sendGet() {
        try {
            String urlStr = listener.getUrl();
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Seconds become milliseconds, for example 10 gives 10000. Only the connect timeout is
            // set here.
            urlConnection.setConnectTimeout(listener.getTimeoutSeconds() * 1000);

            Map<String, String> headers = listener.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    urlConnection.setRequestProperty(key, headers.get(key));
                }
            }

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            // Only statuses 200 through 299 count as success. Redirect and error codes go to
            // `handleFailure` with the live connection, so the status code can still be read.
            if (responseCode >= 200 && responseCode < 300) {
                handleSuccess(urlConnection);
            } else {
                handleFailure(urlConnection);
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
            // A null connection tells the `Request` that no response exists. `post` turns this
            // into status -1.
            handleFailure(null);
        }
    }

    public void setListener(Request listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input returns null. `close` must come before `toByteArray` because it writes
     * the gzip trailer; without it the output would be truncated.
     */
    public final byte[] gzipCompress(byte[] data) {
        if (data != null && data.length > 0) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream os = new GZIPOutputStream(baos);
                os.write(data);
                os.close();
                return baos.toByteArray();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void sendPost() {
        try {

            String urlStr = listener.getUrl();
            byte[] body = listener.getBody();

            URL url = new URL(urlStr);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(listener.getTimeoutSeconds() * 1000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            Map<String, String> headers = listener.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    urlConnection.setRequestProperty(key, headers.get(key));
                }
            }

            OutputStream os = urlConnection.getOutputStream();

            // The header is read back from what the caller's headers map set. The body is
            // compressed only when that value is exactly "gzip".
            String contentEncoding = urlConnection.getRequestProperty("Content-Encoding");
            if (!TextUtils.isEmpty(contentEncoding) && ("gzip".equals(contentEncoding))) {
                os.write(gzipCompress(body));
            } else {
                os.write(body);
            }

            os.flush();

            // Asking for the status code finishes sending the request and waits for the reply.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                handleSuccess(urlConnection);
            } else {
                handleFailure(urlConnection);
            }
        } catch (Exception | Error e) {
            handleFailure(null);
        }
    }

    /**
     * POSTs body on a pool thread; the callback gets the reply body as UTF-8 text on a 2xx status,
     * else the status code (-1 when there was no answer).
     */
    public static void post(final String url, final Map<String, String> headers, final byte[] body,
                            final int timeoutSeconds, final HttpCallback callback) {
        HttpClient client = new HttpClient();
        client.setListener(new Request() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public int getTimeoutSeconds() {
                return timeoutSeconds;
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public void onResponse(HttpURLConnection connection, boolean isSuccess) {
                try {
                    if (!isSuccess) {
                        // `getResponseCode` can throw `IOException`. The outer catch then reports
                        // -1, as it does when reading the body fails.
                        callback.onFailure(connection == null ? -1 : connection.getResponseCode());
                        return;
                    }
                    // The try-with-resources closes whichever stream `openResponseStream` returned
                    // once the body has been read into a UTF-8 string.
                    try (InputStream in = openResponseStream(connection)) {
                        callback.onSuccess(new String(StreamUtils.readBytes(in), StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    callback.onFailure(-1);
                }
            }
        });
        client.execute();
    }

    public final void handleSuccess(HttpURLConnection connection) {
        listener.onResponse(connection, true);
    }

    public final void handleFailure(HttpURLConnection connection) {
        listener.onResponse(connection, false);
    }
    public interface Request {
        enum HttpMethod {
            GET, POST
        }

        String getUrl();

        int getTimeoutSeconds();

        HttpMethod getMethod();

        Map<String, String> getHeaders();

        byte[] getBody();

        void onResponse(HttpURLConnection connection, boolean isSuccess);
    }

    public interface HttpCallback {
        void onSuccess(String body);

        void onFailure(int statusCode);
    }

}
