package net.dratatro;

import com.fodlab.probe.net.HttpRequest;

/**
 * Runnable that performs an HttpRequest whose handler must be an HttpTask, since the cast fails
 * otherwise.
 */
public class RequestDispatcher implements Runnable {
    public final HttpRequest request;

    // Sends the request with the HTTP method its task was built with
    @Override
    public void run() {
        HttpRequest.Handler.Method method = ((HttpTask) request.handler).method;
        // A method other than GET or POST sends nothing.
        if (method == HttpRequest.Handler.Method.GET) {
            request.executeGet();
        } else if (method == HttpRequest.Handler.Method.POST) {
            request.executePost();
        }
    }

    public RequestDispatcher(HttpRequest request) {
        this.request = request;
    }
}
