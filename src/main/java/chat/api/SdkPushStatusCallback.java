package chat.api;

/**
 * Passes the sdkPushStatus response text or error message on to an optional ChatCallback.
 */
public class SdkPushStatusCallback extends ChatResponseCallback {

    public SdkPushStatusCallback(SdkApiClient client, ChatCallback callback) {
        super("sdkPushStatus", callback, null);
    }
}
