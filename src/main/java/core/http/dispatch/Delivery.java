package core.http.dispatch;

import android.os.Handler;

import udesk.core.http.UdeskHttpException;
import udesk.core.http.UdeskRequest;

/**
 * Delivers each outcome on the handler's thread (the main thread for the chat client).
 */
public class Delivery implements ResponseDelivery {

    public final HandlerExecutor executor;

    public Delivery(Handler handler) {
        executor = new HandlerExecutor(this, handler);
    }

    @Override
    public void postResponse(final UdeskRequest request, final ParsedResponse response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the handler's thread just before delivery, so a request canceled
                // after it was performed gets no callback.
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery");
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
                // Runs after either the success or the error callback.
                request.finish("done");
            }
        });
    }

    @Override
    public void postError(UdeskRequest request, UdeskHttpException error) {
        // An error takes the same path as a failed response, so the cancel check applies to it
        // too.
        postResponse(request, ParsedResponse.fromError(error));
    }
}
