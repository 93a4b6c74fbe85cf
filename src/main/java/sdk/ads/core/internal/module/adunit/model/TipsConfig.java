package sdk.ads.core.internal.module.adunit.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tip shown over a rewarded video: style 0 none, 1 a view, 2 a toast; the networks (ids as
 * strings) it is shown for.
 */
public class TipsConfig {
    private final JSONObject json;

    public TipsConfig(JSONObject json) {
        this.json = json;
    }

    public int getStyle() {
        // 0, meaning no tip, when style is missing.
        return json.optInt("style");
    }

    public String getText() {
        return json.optString("text");
    }

    public List<String> getWhiteList() {
        // Null when white_list is absent, an empty list when it is an empty array; entries that
        // are not strings come back as their text.
        JSONArray array = json.optJSONArray("white_list");
        if (array == null) {
            return null;
        }
        List<String> whiteList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            whiteList.add(array.optString(i));
        }
        return whiteList;
    }
}
