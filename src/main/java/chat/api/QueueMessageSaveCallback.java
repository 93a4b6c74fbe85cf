package chat.api;

/**
 * Passes the queueMessageSave response text or error message on to an optional ChatCallback.
 */
public class QueueMessageSaveCallback extends ChatResponseCallback {

    public QueueMessageSaveCallback(SdkApiClient client, ChatCallback callback) {
        super("queueMessageSave", callback, null);
    }
}
