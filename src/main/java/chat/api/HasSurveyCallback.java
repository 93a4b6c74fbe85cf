package chat.api;

/**
 * Passes the hasSurvey response text or error message on to an optional ChatCallback.
 */
public class HasSurveyCallback extends ChatResponseCallback {

    public HasSurveyCallback(SdkApiClient client, ChatCallback callback) {
        super("hasSurvey", callback, null);
    }
}
