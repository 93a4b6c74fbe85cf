package chat.api;

/**
 * Passes the customerInit response text or error message on to an optional ChatCallback.
 */
public class CustomerInitCallback extends ChatResponseCallback {

    public CustomerInitCallback(SdkApiClient client, ChatCallback callback) {
        super("customerInit", callback, null);
    }
}
