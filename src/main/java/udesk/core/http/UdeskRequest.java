package udesk.core.http;

import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import core.http.dispatch.JsonResponseCallback;
import core.http.dispatch.NetworkResponse;
import core.http.dispatch.ParsedResponse;

/**
 * One queued HTTP request: method, URL, optional body, and the callback that hears the outcome.
 */
public class UdeskRequest {

    public final String method;
    public final String url;
    /** The body, or null for none. */
    public final UdeskHttpParams params;
    public final JsonResponseCallback callback;

    /**
     * Volatile, so a flag set on one thread is seen by a thread that checks it later.
     */
    private volatile boolean delivered;

    public UdeskRequest(String method, String url, UdeskHttpParams params, JsonResponseCallback callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public int getTrafficStatsTag() {
        // The same URL always gives the same tag.
        return url.hashCode();
    }

    /** Nothing in the client cancels a request once queued. */
    public boolean isCanceled() {
        return false;
    }

    public void finish(String tag) {
        Log.d("UdeskRequest", tag + " " + method + " " + url);
    }

    public boolean hasHadResponseDelivered() {
        return delivered;
    }

    public void markDelivered() {
        delivered = true;
    }

    public boolean shouldCache() {
        return false;
    }

    public String getCacheKey() {
        return url;
    }

    /**
     * The reply body as text, in the charset its Content-Type names, else UTF-8.
     */
    public ParsedResponse parseNetworkResponse(NetworkResponse response) {
        // UTF-8 is used when there are no headers, no Content-Type, or no "charset=" in it.
        Charset charset = StandardCharsets.UTF_8;
        Object type = response.headers == null ? null : response.headers.get("Content-Type");
        if (type != null && type.toString().contains("charset=")) {
            // The charset name is the text after the first "charset=" up to the next ';', trimmed.
            // For example, "text/html; charset=ISO-8859-1; x" gives "ISO-8859-1".
            charset = Charset.forName(type.toString().split("charset=")[1].split(";")[0].trim());
        }
        return ParsedResponse.fromSuccess(new String(response.data, charset), response.headers, null);
    }

    public UdeskHttpException parseNetworkError(UdeskHttpException error) {
        return error;
    }

    public void deliverResponse(Object result) {
        // The result must be a String, which is what parseNetworkResponse returns.
        callback.onSuccess((String) result);
    }

    public void deliverError(UdeskHttpException error) {
        // An error with no network response reports code -1, so the callback always gets a code.
        int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
        callback.onFailure(code, error.getMessage());
    }
}
