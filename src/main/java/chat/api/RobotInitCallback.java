package chat.api;

/**
 * Passes the robotInit response text or error message on to an optional ChatCallback.
 */
public class RobotInitCallback extends ChatResponseCallback {

    public RobotInitCallback(SdkApiClient client, ChatCallback callback, String url) {
        super("robotInit", callback, url);
    }
}
