package core.http.dispatch;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;

import java.util.concurrent.BlockingQueue;

import udesk.core.http.UdeskHttpException;
import udesk.core.http.UdeskRequest;

/**
 * Provides a thread for performing network dispatch from a queue of requests.
 *
 * Requests added to the specified queue are performed through the given {@link Network}.
 * Any deliverable response is posted back to the caller via a {@link ResponseDelivery}.
 * Responses that may be cached are put into the given {@link Cache}.
 */
public class RequestDispatcher extends Thread {

    /** The queue of requests to dispatch. */
    public final BlockingQueue queue;

    /** The cache to write to. */
    public final Cache cache;

    /** For posting responses. */
    public final ResponseDelivery delivery;

    /**
     * Performs each request taken from the queue; its result decides what gets cached and
     * delivered.
     */
    public final Network network;

    /** Used for telling us to die. */
    public volatile boolean quit = false;

    /**
     * Creates a new network dispatcher thread.  You must call {@link #quit()}
     * in order to stop the thread prematurely.
     *
     * @param queue Queue of incoming requests
     * @param network Network interface to use for performing requests
     * @param cache Cache interface to use for storing responses
     * @param delivery Delivery interface to use for posting responses
     */
    public RequestDispatcher(BlockingQueue queue, Network network, Cache cache,
                             ResponseDelivery delivery) {
        // All four collaborators are fixed at construction and shared by every request this thread
        // handles.
        this.queue = queue;
        this.cache = cache;
        this.delivery = delivery;
        this.network = network;
    }

    /**
     * The annotation allows the API 14 call below to compile; the runtime check keeps older
     * devices from reaching it.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void applyTrafficTag(UdeskRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
        }
    }

    /**
     * The request may rewrite the error before it is posted, so callers see its parsed form, not
     * the raw one.
     */
    public final void deliverError(UdeskRequest request, UdeskHttpException error) {
        error = request.parseNetworkError(error);
        this.delivery.postError(request, error);
    }

    /**
     * Forces this dispatcher to quit immediately.  If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        // This flag is what makes an interrupt end the loop; an interrupt while it is false only
        // restarts the wait for the next request.
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        // Background priority keeps network work from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // main loop
        while (true) {
            try {
                // Blocks until a request arrives; an interrupt here is handled by the outer catch.
                UdeskRequest request = (UdeskRequest) queue.take();
                try {
                    // if cancelled, discard this request
                    if (request.isCanceled()) {
                        // A cancelled request is finished without touching the network and nothing
                        // is delivered for it.
                        request.finish("finish");
                        continue;
                    }
                    // Tagged before the network call so its traffic is counted under the request's
                    // tag.
                    applyTrafficTag(request);
                    NetworkResponse networkResponse = network.performRequest(request);
                    // A not-modified reply for a request that already delivered a response has
                    // nothing new to post, so the request is only finished.
                    if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                        request.finish("finish");
                        continue;
                    }
                    // Parsing happens on this thread, so heavy parsing delays every request queued
                    // behind it.
                    ParsedResponse response = request.parseNetworkResponse(networkResponse);
                    // put response into cache
                    if (request.shouldCache() && response.cacheEntry != null) {
                        // Only responses that produce a cache entry are stored; a null entry skips
                        // the cache even when caching is requested.
                        cache.put(request.getCacheKey(), response.cacheEntry);
                    }

                    // Marked before posting so a later not-modified reply for the same request is
                    // recognised as already delivered.
                    request.markDelivered();
                    // Post the response back
                    this.delivery.postResponse(request, response);
                } catch (UdeskHttpException httpError) {
                    // Failures are posted through the delivery instead of thrown, so one bad
                    // request never stops the loop.
                    this.deliverError(request, httpError);
                } catch (Exception e) {
                    // Any other exception is wrapped so the caller always receives a
                    // UdeskHttpException.
                    this.delivery.postError(request, new UdeskHttpException(e));
                }
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (quit) {
                    // Leaving run() ends the thread; requests still queued are left unprocessed.
                    return;
                }
                continue;
            }
        }
    }
}
