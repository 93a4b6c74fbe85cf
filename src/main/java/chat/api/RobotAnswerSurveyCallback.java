package chat.api;

/**
 * Passes the robotAnswerSurvey response text or error message on to an optional ChatCallback.
 */
public class RobotAnswerSurveyCallback extends ChatResponseCallback {

    public RobotAnswerSurveyCallback(SdkApiClient client, ChatCallback callback, String url) {
        super("robotAnswerSurvey", callback, url);
    }
}
