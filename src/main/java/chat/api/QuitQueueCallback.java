package chat.api;

/**
 * Passes the quitQueue response text or error message on to an optional ChatCallback.
 */
public class QuitQueueCallback extends ChatResponseCallback {

    public QuitQueueCallback(SdkApiClient client, ChatCallback callback) {
        super("quitQueue", callback, null);
    }
}
