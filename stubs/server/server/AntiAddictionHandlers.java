package server;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the anti-addiction service, under /antiaddiction/. A real-name submission is checked
 * against the register in data/antiaddiction/identities.json (ID number and name must match):
 * verified, pending (errcode 2004) or failed, and kept under a new "ai". A status query answers the
 * current state of that ai's check; a pending check settles on its first query, to the state the
 * register names. User events and heartbeats are checked for their fields and acknowledged. Every
 * reply carries the server's clock as server_ts (epoch ms).
 */
final class AntiAddictionHandlers {
    /** Each check by its ai: {ID number, state}. */
    private static final Map<String, String[]> CHECKS = new ConcurrentHashMap<>();
    /** One player id per verified ID number. */
    private static final Map<String, String> PLAYER_IDS = new ConcurrentHashMap<>();

    private AntiAddictionHandlers() {
    }

    private interface JsonHandler {
        String handle(JSONObject request) throws Exception;
    }

    static void register() {
        LocalServer.handle("/antiaddiction/realname", json(AntiAddictionHandlers::realName));
        LocalServer.handle("/antiaddiction/realname/query", json(AntiAddictionHandlers::query));
        LocalServer.handle("/antiaddiction/userevent", json(r -> ack(r, "ts", "eid", "ut", "si", "di")));
        LocalServer.handle("/antiaddiction/heartbeat", json(r -> ack(r, "total_ol", "today_ol")));
    }

    private static LocalServer.Handler json(JsonHandler handler) {
        return request -> {
            try {
                return LocalServer.Reply.json(handler.handle(new JSONObject(request.bodyText())));
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }

    private static String realName(JSONObject request) throws Exception {
        String idNumber = request.optString("idNum");
        JSONObject person = identities().optJSONObject(idNumber);
        String state = person != null && person.optString("name").equals(request.optString("name"))
                ? person.optString("status") : "failed";
        String ai = UUID.randomUUID().toString().replace("-", "");
        CHECKS.put(ai, new String[]{idNumber, state});
        return checkReply(ai, idNumber, state);
    }

    private static String query(JSONObject request) throws Exception {
        String ai = request.optString("ai");
        String[] check = CHECKS.get(ai);
        if (check == null) {
            return reply(new JSONObject().put("errcode", 1002).put("errmsg", "unknown ai")).toString();
        }
        if (check[1].equals("pending")) {
            check[1] = identities().getJSONObject(check[0]).optString("settles", "pending");
        }
        return checkReply(ai, check[0], check[1]);
    }

    private static String checkReply(String ai, String idNumber, String state) throws Exception {
        JSONObject data = new JSONObject().put("ai", ai);
        JSONObject body = new JSONObject().put("data", data);
        if (state.equals("verified")) {
            String playerId = PLAYER_IDS.computeIfAbsent(idNumber, k -> UUID.randomUUID().toString().replace("-", ""));
            body.put("errcode", 0).put("errmsg", "ok");
            data.put("result", new JSONObject().put("status", 0).put("pi", playerId));
        } else if (state.equals("pending")) {
            body.put("errcode", 2004).put("errmsg", "processing");
        } else {
            body.put("errcode", 2001).put("errmsg", "name and ID number do not match");
        }
        return reply(body).toString();
    }

    private static String ack(JSONObject request, String... fields) throws Exception {
        for (String field : fields) {
            if (!request.has(field)) {
                return reply(null).put("code", 1001).put("msg", "missing " + field).toString();
            }
        }
        return reply(null).toString();
    }

    private static JSONObject reply(JSONObject body) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok")
                .put("server_ts", System.currentTimeMillis()).putOpt("body", body);
    }

    private static JSONObject identities() throws IOException, org.json.JSONException {
        return new JSONObject(LocalServer.data("antiaddiction/identities.json"));
    }
}
