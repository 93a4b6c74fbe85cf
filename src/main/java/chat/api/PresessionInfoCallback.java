package chat.api;

/**
 * Passes the presessionInfo response text or error message on to an optional ChatCallback.
 */
public class PresessionInfoCallback extends ChatResponseCallback {

    public PresessionInfoCallback(SdkApiClient client, ChatCallback callback) {
        super("presessionInfo", callback, null);
    }
}
