package chat.api;

/**
 * Passes the robotMessage response text or error message on to an optional ChatCallback.
 */
public class RobotMessageCallback extends ChatResponseCallback {

    public RobotMessageCallback(SdkApiClient client, ChatCallback callback, String url) {
        super("robotMessage", callback, url);
    }
}
