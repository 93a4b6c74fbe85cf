package chat.api;

/**
 * Passes the getImStatus response text or error message on to an optional ChatCallback.
 */
public class GetImStatusCallback extends ChatResponseCallback {

    public GetImStatusCallback(SdkApiClient client, ChatCallback callback) {
        super("getImStatus", callback, null);
    }
}
