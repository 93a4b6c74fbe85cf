package chat.api;

/**
 * Passes the robotTips response text or error message on to an optional ChatCallback.
 */
public class RobotTipsCallback extends ChatResponseCallback {

    public RobotTipsCallback(SdkApiClient client, ChatCallback callback, String url) {
        super("robotTips", callback, url);
    }
}
