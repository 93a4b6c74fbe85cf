package chat.api;

/**
 * Passes the articlesJsonById response text or error message on to an optional ChatCallback.
 */
public class ArticlesJsonByIdCallback extends ChatResponseCallback {

    public ArticlesJsonByIdCallback(SdkApiClient client, ChatCallback callback) {
        super("articlesJsonById", callback, null);
    }
}
