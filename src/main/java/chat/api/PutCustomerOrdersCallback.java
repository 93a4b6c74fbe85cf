package chat.api;

/**
 * Passes the putCustomerOrders response text or error message on to an optional ChatCallback.
 */
public class PutCustomerOrdersCallback extends ChatResponseCallback {

    public PutCustomerOrdersCallback(SdkApiClient client, ChatCallback callback) {
        super("putCustomerOrders", callback, null);
    }
}
