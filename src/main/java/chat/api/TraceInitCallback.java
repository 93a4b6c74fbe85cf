package chat.api;

/**
 * Passes the traceInit response text or error message on to an optional ChatCallback.
 */
public class TraceInitCallback extends ChatResponseCallback {

    public TraceInitCallback(SdkApiClient client, ChatCallback callback) {
        super("traceInit", callback, null);
    }
}
