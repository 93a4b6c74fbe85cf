package chat.api;

/**
 * Passes the v4Messages response text or error message on to an optional ChatCallback.
 */
public class V4MessagesCallback extends ChatResponseCallback {

    public V4MessagesCallback(SdkApiClient client, ChatCallback callback, String url) {
        super("v4Messages", callback, url);
    }
}
