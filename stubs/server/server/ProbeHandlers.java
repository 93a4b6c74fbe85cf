package server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The probe's upload endpoint: takes an uploaded ad result as a JSON object (LocalServer records it,
 * as every request) and refuses any other body with 400.
 */
final class ProbeHandlers {
    private ProbeHandlers() {
    }

    static void register() {
        LocalServer.handle("/probe/upload", request -> {
            try {
                new JSONObject(request.bodyText());
            } catch (JSONException e) {
                return new LocalServer.Reply(400, "text/plain; charset=utf-8", "not a JSON object");
            }
            return LocalServer.Reply.json("{\"code\":0}");
        });
    }
}
