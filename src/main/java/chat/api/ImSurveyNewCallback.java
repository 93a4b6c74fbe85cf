package chat.api;

/**
 * Passes the imSurveyNew response text or error message on to an optional ChatCallback.
 */
public class ImSurveyNewCallback extends ChatResponseCallback {

    public ImSurveyNewCallback(SdkApiClient client, ChatCallback callback) {
        super("imSurveyNew", callback, null);
    }
}
