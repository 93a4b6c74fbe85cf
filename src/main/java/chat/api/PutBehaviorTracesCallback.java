package chat.api;

/**
 * Passes the putBehaviorTraces response text or error message on to an optional ChatCallback.
 */
public class PutBehaviorTracesCallback extends ChatResponseCallback {

    public PutBehaviorTracesCallback(SdkApiClient client, ChatCallback callback) {
        super("putBehaviorTraces", callback, null);
    }
}
