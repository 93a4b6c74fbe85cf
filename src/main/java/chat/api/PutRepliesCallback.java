package chat.api;

/**
 * Passes the putReplies response text or error message on to an optional ChatCallback.
 */
public class PutRepliesCallback extends ChatResponseCallback {

    public PutRepliesCallback(SdkApiClient client, ChatCallback callback) {
        super("putReplies", callback, null);
    }
}
