package server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.http.util.SignUtil;

/**
 * Stand-in for the customer-service chat tenant (domain 127.0.0.1:18080, app key udesk-app-key,
 * app id udesk-app-id) under /open_api_v1/, and its help robot under /robot/. Each call must carry a
 * signature (or a signed query) made with the tenant key. It stores customers, messages,
 * leave-a-message replies, survey votes, traces, orders, push settings and robot sessions, and
 * answers agents, surveys, articles and robot answers from stubs/server/data/chat/. A call it
 * cannot serve is answered 401 (bad signature), 404 (unknown path or record) or 400.
 */
public final class ChatHandlers {

    private static JSONObject tenant;
    private static JSONObject robot;
    private static JSONArray articles;
    /** Customers by primary key, e.g. "customer_token:<value>". */
    private static final Map<String, JSONObject> CUSTOMERS = new HashMap<>();
    /** Stored lists by "<owner>/<kind>". */
    private static final Map<String, JSONArray> LISTS = new HashMap<>();
    /** Survey votes, push settings and robot sessions. */
    private static final Map<String, JSONObject> RECORDS = new HashMap<>();
    private static int lastId;

    private ChatHandlers() {
    }

    static void register() throws IOException {
        try {
            tenant = new JSONObject(LocalServer.data("chat/tenant.json"));
            robot = new JSONObject(LocalServer.data("chat/robot.json"));
            articles = new JSONArray(LocalServer.data("chat/articles.json"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        LocalServer.handle("/open_api_v1/", request -> answer(request, false));
        LocalServer.handle("/robot/", request -> answer(request, true));
    }

    private static synchronized LocalServer.Reply answer(LocalServer.Request request, boolean robotCall) throws IOException {
        try {
            JSONObject f = fields(request);
            if (!signed(request, f)) {
                return error(401, "bad signature");
            }
            String name = request.path.substring(request.path.indexOf('/', 1) + 1);
            JSONObject out = robotCall ? robot(name, f) : tenant(name, request.method, f);
            if (out == null) {
                return error(404, "not found");
            }
            if (!out.has("status")) {
                out.put("status", 0);
            }
            return LocalServer.Reply.json(out.toString());
        } catch (NoSuchElementException e) {
            return error(404, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            return error(400, e.getMessage());
        }
    }

    private static JSONObject tenant(String name, String method, JSONObject f) throws JSONException {
        JSONObject survey = tenant.getJSONObject("survey");
        switch (name) {
            case "customer_init":
                return customerInit(f.getJSONObject("user"));
            case "agent_info":
                return session(f, "im_sub_session_id");
            case "presession_info":
                return session(f, "pre_session_id");
            case "im_status":
                JSONObject agent = find(tenant.getJSONArray("agents"), "id", f.getString("jid"));
                return new JSONObject().put("jid", agent.getString("id")).put("agent_status", agent.getString("status"));
            case "quit_queue":
                customer("sdk_token", f.getString("sdk_token")).put("queue", "quit");
                return new JSONObject().put("mode", f.getString("mode"));
            case "message_save":
            case "queue_message_save":
                JSONObject reply = new JSONObject(f.getString("reply"));
                list(customer("id", f.getString("customer_id")).getString("id"), "messages").put(new JSONObject()
                        .put("message_id", reply.opt("message_id")).put("agent_id", f.opt("agent_id"))
                        .put("im_sub_session_id", f.opt("im_sub_session_id")).put("reply", reply));
                return new JSONObject().put("message_id", reply.opt("message_id"));
            case "v4_messages":
                return new JSONObject().put("messages", list(customerId(f), "messages"));
            case "replies":
            case "im_replies":
                JSONArray replies = list(customerId(f), "replies");
                if ("GET".equals(method)) {
                    return page(replies, f.optInt("page", 1), f.optInt("per_page", 20));
                }
                replies.put(new JSONObject().put("message_id", f.getString("message_id"))
                        .put("content", f.getString("content")).put("created_at", System.currentTimeMillis()));
                return new JSONObject().put("message_id", f.getString("message_id"));
            case "im_survey_new":
                return new JSONObject().put("im_sub_session_id", f.getString("im_sub_session_id")).put("survey", survey);
            case "survey_vote":
                find(survey.getJSONArray("options"), "id", f.getString("option_id"));
                RECORDS.put("vote/" + f.getString("im_sub_session_id"), f);
                return new JSONObject().put("option_id", f.getString("option_id"));
            case "has_survey":
                return new JSONObject().put("has_survey", RECORDS.containsKey("vote/" + f.getString("im_sub_session_id")));
            case "behavior_traces":
                return new JSONObject().put("count", list(f.getString("sdk_token"), "traces").put(f.getJSONObject("behavior_trace")).length());
            case "customer_orders":
                return new JSONObject().put("count", list(f.getString("sdk_token"), "orders").put(f.getJSONObject("order")).length());
            case "trace_init":
                return new JSONObject().put("trace_enabled", tenant.getBoolean("trace_enabled"))
                        .put("traces", list(f.getString("sdk_token"), "traces").length());
            case "sdk_push_status":
                JSONObject push = new JSONObject().put("push_status", f.getString("status")).put("device_token", f.getString("device_token"));
                RECORDS.put("push/" + f.getString("sdk_token"), push);
                return push;
            case "upload":
                String key = f.has("key") ? f.getString("key") : "sdk/" + UUID.randomUUID();
                long expire = System.currentTimeMillis() / 1000 + 3600;
                return new JSONObject().put("oss_marking", f.getString("oss_marking")).put("key", key).put("expire", expire)
                        .put("policy_signature", SignUtil.signString(key + expire + tenant.getString("app_key")));
            case "articles_list":
            case "articles_search":
                String q = f.optString("q").toLowerCase();
                JSONArray found = new JSONArray();
                for (int i = 0; i < articles.length(); i++) {
                    JSONObject a = articles.getJSONObject(i);
                    if ((a.getString("subject") + " " + a.getString("content")).toLowerCase().contains(q)) {
                        found.put(new JSONObject().put("id", a.getInt("id")).put("subject", a.getString("subject")));
                    }
                }
                return new JSONObject().put("articles", found);
            default:
                if (name.startsWith("articles/") && name.endsWith(".json")) {
                    return new JSONObject().put("article", find(articles, "id", name.substring(9, name.length() - 5)));
                }
                return null;
        }
    }

    private static JSONObject robot(String name, JSONObject f) throws JSONException {
        if (name.equals("init")) {
            int id = ++lastId;
            RECORDS.put("robot/" + id, new JSONObject().put("robot_modelKey", f.optString("robot_modelKey")).put("user", f.getJSONObject("user")));
            return new JSONObject().put("session_id", id).put("welcome", robot.getString("welcome"));
        }
        JSONObject session = RECORDS.get("robot/" + f.getString("session_id"));
        if (session == null) {
            throw new NoSuchElementException("no robot session " + f.getString("session_id"));
        }
        JSONArray faq = robot.getJSONArray("faq");
        switch (name) {
            case "message":
            case "tips":
                JSONObject reply = new JSONObject(f.getString("reply"));
                list("robot/" + f.getString("session_id"), "messages").put(reply);
                String text = reply.getJSONObject("content").getJSONObject("data").getString("content").toLowerCase();
                JSONArray hits = new JSONArray();
                for (int i = 0; i < faq.length(); i++) {
                    if (faq.getJSONObject(i).getString("question").toLowerCase().contains(text)) {
                        hits.put(faq.getJSONObject(i));
                    }
                }
                if (name.equals("tips")) {
                    return new JSONObject().put("tips", hits);
                }
                return new JSONObject().put("answer", hits.length() > 0 ? hits.getJSONObject(0).getString("answer") : robot.getString("unknown"));
            case "hit":
            case "flow":
                return find(faq, "id", f.getString(name.equals("hit") ? "question_id" : "flow_id"));
            case "answer_survey":
                session.put("answer/" + f.getString("log_id"), f.getString("option_id"));
                return new JSONObject().put("log_id", f.getString("log_id"));
            case "session_survey":
                session.put("survey", new JSONObject().put("option_id", f.getString("option_id")).put("remark", f.optString("remark")));
                return new JSONObject();
            case "session_has_survey":
                return new JSONObject().put("has_survey", session.has("survey"));
            default:
                return null;
        }
    }

    /** Creates the customer or updates it from the user fields, keyed by its primary key. */
    private static JSONObject customerInit(JSONObject user) throws JSONException {
        String primaryKey = user.getString("primary_key");
        String key = primaryKey + ":" + user.getString(primaryKey);
        JSONObject customer = CUSTOMERS.get(key);
        if (customer == null) {
            customer = new JSONObject().put("id", String.valueOf(++lastId));
            CUSTOMERS.put(key, customer);
        }
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String field = keys.next();
            customer.put(field, user.get(field));
        }
        return new JSONObject().put("customer", customer);
    }

    /** A new session with the first online agent that matches the asked agent and group. */
    private static JSONObject session(JSONObject f, String idKey) throws JSONException {
        JSONArray agents = tenant.getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            JSONObject agent = agents.getJSONObject(i);
            if (agent.getString("status").equals("online")
                    && agent.getString("id").equals(f.optString("agent_id", agent.getString("id")))
                    && agent.getString("group_id").equals(f.optString("group_id", agent.getString("group_id")))) {
                return new JSONObject().put("agent", agent).put(idKey, ++lastId);
            }
        }
        return new JSONObject().put("status", 1).put("message", "no agent online");
    }

    private static JSONObject customer(String field, String value) throws JSONException {
        for (JSONObject customer : CUSTOMERS.values()) {
            if (value.equals(customer.optString(field))) {
                return customer;
            }
        }
        throw new NoSuchElementException("no customer with " + field + " " + value);
    }

    private static String customerId(JSONObject f) throws JSONException {
        return customer("sdk_token", f.getString("sdk_token")).getString("id");
    }

    private static JSONObject find(JSONArray items, String field, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(field).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        throw new NoSuchElementException("no " + field + " " + value);
    }

    private static JSONArray list(String owner, String kind) {
        return LISTS.computeIfAbsent(owner + "/" + kind, k -> new JSONArray());
    }

    private static JSONObject page(JSONArray all, int page, int perPage) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.length(), page * perPage); i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("page", page).put("per_page", perPage).put("total", all.length()).put("replies", items);
    }

    /** The JSON body's fields, or the form fields, plus the query's. */
    private static JSONObject fields(LocalServer.Request request) throws JSONException {
        String type = request.headers.getFirst("Content-Type");
        JSONObject f = type != null && type.startsWith("application/json") ? new JSONObject(request.bodyText()) : new JSONObject();
        for (String text : new String[]{f.length() == 0 ? request.bodyText() : "", request.query == null ? "" : request.query}) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        return f;
    }

    /**
     * The signed query's sign (over its pairs, raw for a search, and the tenant key) and the
     * signature field (over the key, sdk_token, timestamp and nonce) must match where present, and
     * one of them must be.
     */
    private static boolean signed(LocalServer.Request request, JSONObject f) throws JSONException, UnsupportedEncodingException {
        String key = tenant.getString("app_key");
        int at = request.query == null ? -1 : request.query.lastIndexOf("sign=");
        if (at < 0 && !f.has("signature")) {
            return false;
        }
        if (at >= 0) {
            String text = request.query.substring(0, at);
            if (request.path.endsWith("articles_search")) {
                text = URLDecoder.decode(text, "UTF-8");
            }
            if (!SignUtil.signString(text + key).equals(request.query.substring(at + 5))) {
                return false;
            }
        }
        return !f.has("signature")
                || SignUtil.sign(key, f.getString("sdk_token"), f.getLong("timestamp"), f.getLong("nonce")).equals(f.getString("signature"));
    }

    private static LocalServer.Reply error(int status, String message) {
        return new LocalServer.Reply(status, "application/json; charset=utf-8",
                "{\"status\":" + status + ",\"message\":" + JSONObject.quote(message) + "}");
    }
}
