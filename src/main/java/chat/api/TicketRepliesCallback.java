package chat.api;

/**
 * Passes the getTicketReplies response text or error message on to an optional ChatCallback.
 */
public class TicketRepliesCallback extends ChatResponseCallback {

    public TicketRepliesCallback(SdkApiClient client, ChatCallback callback) {
        super("getTicketReplies", callback, null);
    }
}
