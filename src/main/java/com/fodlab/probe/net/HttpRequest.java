package com.fodlab.probe.net;

import net.dratatro.HttpTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the request that its handler, an HttpTask, describes and hands the handler the connection
 * once: ok for a 2xx status, a null connection when the request could not be made.
 */
public class HttpRequest {

    public final Handler handler;

    public HttpRequest(Handler handler) {
        this.handler = handler;
    }

    public void executeGet() {
        execute(Handler.Method.GET);
    }

    public void executePost() {
        execute(Handler.Method.POST);
    }

    private void execute(Handler.Method method) {
        HttpTask task = (HttpTask) handler;
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(task.timeout);
            connection.setReadTimeout(task.timeout);
            if (task.headers != null) {
                for (Object entry : task.headers.entrySet()) {
                    Map.Entry<?, ?> header = (Map.Entry<?, ?>) entry;
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            if (method == Handler.Method.POST) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(task.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            code = connection.getResponseCode();
        } catch (Exception | Error e) {
            e.printStackTrace();
            handler.handleResponse(null, false);
            return;
        }
        handler.handleResponse(connection, code >= 200 && code < 300);
    }

    public interface Handler {
        enum Method {
            GET, POST
        }

        void handleResponse(HttpURLConnection connection, boolean status);
    }
}
