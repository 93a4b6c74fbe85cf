package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the product's remote services: one local HTTP server on 127.0.0.1 that tests and the
 * launcher start in-process. The app's settings (res/values) point each service's base URL here.
 * Each part registers its handlers in {@link #start()}; every request is recorded.
 */
public final class LocalServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Headers headers;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** What a handler answers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public static Reply json(String body) {
            return new Reply(200, "application/json; charset=utf-8", body);
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain; charset=utf-8", "not found");
        }
    }

    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static final List<Request> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;

    private LocalServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // Each part's handlers:
        ChatHandlers.register();
        PrivacyHandlers.register();
        ProbeHandlers.register();
        AdsHandlers.register();
        AntiAddictionHandlers.register();
        server.start();
    }

    /** Serves path (and everything under it) with handler. */
    public static void handle(String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                Request request = new Request(exchange, exchange.getRequestBody().readAllBytes());
                RECEIVED.add(request);
                Reply reply = handler.handle(request);
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
    }

    /** The requests received so far whose path starts with prefix. */
    public static List<Request> received(String prefix) {
        List<Request> out = new ArrayList<>();
        synchronized (RECEIVED) {
            for (Request r : RECEIVED) {
                if (r.path.startsWith(prefix)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** A data file under stubs/server/data. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8);
    }
}
