package chat.api;

/**
 * Passes the putIMReplies response text or error message on to an optional ChatCallback.
 */
public class PutImRepliesCallback extends ChatResponseCallback {

    public PutImRepliesCallback(SdkApiClient client, ChatCallback callback) {
        super("putIMReplies", callback, null);
    }
}
