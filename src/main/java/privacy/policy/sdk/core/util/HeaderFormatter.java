package privacy.policy.sdk.core.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class HeaderFormatter {

    /** "name: value1,value2; ..." for each header; "" for null. */
    public static String formatHeaders(Map<String, List<String>> headers) {
        if (headers == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Every entry ends in "; ", the last one too: {A: [1, 2]} gives "A: 1,2; ". A null key
        // prints as "null".
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            builder.append(header.getKey()).append(": ").append(TextUtils.join(",", header.getValue())).append("; ");
        }
        return builder.toString();
    }
}
