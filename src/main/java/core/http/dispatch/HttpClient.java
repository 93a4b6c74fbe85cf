package core.http.dispatch;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import udesk.core.http.UdeskHttpParams;
import udesk.core.http.UdeskRequest;

/**
 * Queues requests for its dispatcher threads, which perform them and post each outcome to the
 * request's callback.
 */
public class HttpClient {

    public final BlockingQueue queue = new LinkedBlockingQueue();
    public final RequestDispatcher[] dispatchers;

    public HttpClient(HttpClientBuilder builder) {
        // A thread count of 0 makes no dispatchers, and queued requests are then never taken.
        dispatchers = new RequestDispatcher[builder.threadCount];
        for (int i = 0; i < dispatchers.length; i++) {
            dispatchers[i] = new RequestDispatcher(queue, builder.network, builder.cache, builder.delivery);
            // Threads start in the constructor, so a built client is already taking requests.
            dispatchers[i].start();
        }
    }

    public void get(String url, JsonResponseCallback callback) {
        request(url, null, "GET", callback);
    }

    /** Form POST. */
    public void post(String url, UdeskHttpParams params, JsonResponseCallback callback) {
        request(url, params, "POST", callback);
    }

    /** POST of the params' JSON text. */
    public void postJson(String url, UdeskHttpParams params, JsonResponseCallback callback) {
        // The same call as post. BasicNetwork chooses the body type: JSON text when the params
        // hold it, form fields otherwise.
        request(url, params, "POST", callback);
    }

    public void request(String url, UdeskHttpParams params, String method, JsonResponseCallback callback) {
        // The queue is unbounded, so add never blocks or fails for lack of room.
        queue.add(new UdeskRequest(method, url, params, callback));
    }

    public void shutdown() {
        for (RequestDispatcher dispatcher : dispatchers) {
            dispatcher.quit();
        }
    }
}
