package udesk.core.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The body of one request: form fields, sent URL-encoded, or a JSON text set with putJsonParams,
 * sent as it is.
 */
public class UdeskHttpParams {

    /**
     * Insertion-ordered: a key that is put again keeps its first position in the body.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private String jsonParams;

    /**
     * Sets a form field, replacing an earlier value of the same key. A null value is left out of
     * the body.
     */
    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putJsonParams(String json) {
        jsonParams = json;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    /**
     * The form fields as "k=v&k=v", values URL-encoded in UTF-8.
     */
    public String getUrlParams() {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                // Skipped before the separator is written, so a null value leaves no stray '&'.
                if (entry.getValue() == null) {
                    continue;
                }
                if (out.length() > 0) {
                    out.append('&');
                }
                // Keys and values are both encoded, and a space becomes '+': put("q", "a b") gives
                // "q=a+b".
                out.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
