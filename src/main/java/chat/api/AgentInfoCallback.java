package chat.api;

/**
 * Passes the agentInfo response text or error message on to an optional ChatCallback.
 */
public class AgentInfoCallback extends ChatResponseCallback {

    public AgentInfoCallback(SdkApiClient client, ChatCallback callback) {
        super("agentInfo", callback, null);
    }
}
