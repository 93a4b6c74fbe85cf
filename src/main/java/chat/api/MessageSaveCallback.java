package chat.api;

/**
 * Passes the messageSave response text or error message on to an optional ChatCallback.
 */
public class MessageSaveCallback extends ChatResponseCallback {

    public MessageSaveCallback(SdkApiClient client, ChatCallback callback) {
        super("messageSave", callback, null);
    }
}
