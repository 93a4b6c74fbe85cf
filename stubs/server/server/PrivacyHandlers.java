package server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the privacy SDK's services: the policy config (ad_info) per app id, the COMMIT_ID
 * per package, and the policy pages, all answered from stubs/server/data/privacy/.
 */
public final class PrivacyHandlers {

    /** The policy config per app id, read from ad_info/<app id>.json when first asked for. */
    public static final Map<String, String> AD_INFO = new ConcurrentHashMap<>();

    private PrivacyHandlers() {
    }

    static void register() {
        LocalServer.handle("/api/product/app/ad_info", request -> {
            String appId = queryParam(request.query, "app_id");
            String config = appId == null ? null
                    : AD_INFO.computeIfAbsent(appId, id -> dataOrNull("privacy/ad_info/" + id + ".json"));
            return config == null ? LocalServer.Reply.notFound() : LocalServer.Reply.json(config);
        });
        // /privacy-policy/<package>/COMMIT_ID
        LocalServer.handle("/privacy-policy/", request -> {
            String[] parts = request.path.split("/");
            String commitId = parts.length == 4 && parts[3].equals("COMMIT_ID")
                    ? dataOrNull("privacy/commit_id/" + parts[2]) : null;
            return commitId == null ? LocalServer.Reply.notFound()
                    : new LocalServer.Reply(200, "text/plain; charset=utf-8", commitId);
        });
        LocalServer.handle("/pages/", request -> {
            String page = dataOrNull("privacy/pages/" + request.path.substring("/pages/".length()));
            return page == null ? LocalServer.Reply.notFound()
                    : new LocalServer.Reply(200, "text/html; charset=utf-8", page);
        });
    }

    private static String queryParam(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) {
                    return kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                }
            }
        }
        return null;
    }

    private static String dataOrNull(String name) {
        try {
            return LocalServer.data(name);
        } catch (IOException e) {
            return null;
        }
    }
}
