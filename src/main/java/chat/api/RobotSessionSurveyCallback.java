package chat.api;

/**
 * Passes the robotSessionSurvey response text or error message on to an optional ChatCallback.
 */
public class RobotSessionSurveyCallback extends ChatResponseCallback {

    public RobotSessionSurveyCallback(SdkApiClient client, ChatCallback callback, String url) {
        super("robotSessionSurvey", callback, url);
    }
}
