package core.http.dispatch;

import udesk.core.http.UdeskHttpException;
import udesk.core.http.UdeskRequest;

/**
 * Performs one request and hands back the server's reply.
 */
public interface Network {
    /**
     * BasicNetwork throws for an I/O failure and for a status it does not accept.
     */
    NetworkResponse performRequest(UdeskRequest request) throws UdeskHttpException;
}
