package chat.api;

/**
 * Passes the putSurveyVote response text or error message on to an optional ChatCallback.
 */
public class PutSurveyVoteCallback extends ChatResponseCallback {

    public PutSurveyVoteCallback(SdkApiClient client, ChatCallback callback) {
        super("putSurveyVote", callback, null);
    }
}
