package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.util.Base64;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's servers: the ad config (an app's Global, or one of its ad units, from
 * data/ads/<app id>.json), the event endpoint and the reward verify token endpoint, whose requests
 * LocalServer records.
 */
final class AdsHandlers {
    private AdsHandlers() {
    }

    static void register() {
        LocalServer.handle("/ads/config", AdsHandlers::config);
        LocalServer.handle("/ads/event", request -> LocalServer.Reply.json("{\"code\":1,\"msg\":\"recorded\"}"));
        LocalServer.handle("/ads/v3/ska/source", AdsHandlers::token);
    }

    private static LocalServer.Reply config(LocalServer.Request request) throws IOException {
        try {
            JSONObject body = new JSONObject(request.bodyText());
            String appId = body.optString("app_id");
            if (!appId.matches("\\w+")) {
                return fail("Unknown app id");
            }
            JSONObject app = new JSONObject(LocalServer.data("ads/" + appId + ".json"));
            JSONObject data = body.has("ad_unit_id")
                    ? app.getJSONObject("units").optJSONObject(body.getString("ad_unit_id"))
                    : app.getJSONObject("global");
            if (data == null) {
                return fail("Unknown ad unit id");
            }
            return LocalServer.Reply.json(new JSONObject().put("code", 1).put("msg", "success")
                    .put("data", data).toString());
        } catch (NoSuchFileException e) {
            return fail("Unknown app id");
        } catch (JSONException e) {
            return fail("Bad request: " + e.getMessage());
        }
    }

    /**
     * Issues a new token for each reward verify request. The token JSON goes in data as Base64,
     * without the cipher the client would undo: its names are hidden from this build.
     */
    private static LocalServer.Reply token(LocalServer.Request request) {
        String token = "{\"token\":\"" + UUID.randomUUID() + "\"}";
        return LocalServer.Reply.json("{\"code\":200,\"data\":\""
                + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)) + "\"}");
    }

    private static LocalServer.Reply fail(String msg) {
        return LocalServer.Reply.json("{\"code\":404,\"msg\":" + JSONObject.quote(msg) + "}");
    }
}
