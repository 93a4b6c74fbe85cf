package core.http.dispatch;

import udesk.core.http.UdeskHttpException;
import udesk.core.http.UdeskRequest;

/**
 * Hands a request's outcome to its callback.
 */
public interface ResponseDelivery {
    void postResponse(UdeskRequest request, ParsedResponse response);

    /**
     * Delivery sends an error through postResponse as a failed response.
     */
    void postError(UdeskRequest request, UdeskHttpException error);
}
