package udesk.core.http;

import core.http.dispatch.NetworkResponse;

/**
 * A failed request: an error reply from the server (with its response) or a failure to reach it.
 */
public class UdeskHttpException extends Exception {

    /** The server's reply, or null when none was received. */
    public NetworkResponse networkResponse;

    /**
     * networkResponse stays null: nothing was received.
     */
    public UdeskHttpException(Throwable cause) {
        super(cause);
    }

    /**
     * networkResponse is null when the caller passes null.
     */
    public UdeskHttpException(String message, NetworkResponse networkResponse) {
        super(message);
        this.networkResponse = networkResponse;
    }
}
