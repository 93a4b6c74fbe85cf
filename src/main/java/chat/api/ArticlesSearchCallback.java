package chat.api;

/**
 * Passes the articlesSearch response text or error message on to an optional ChatCallback.
 */
public class ArticlesSearchCallback extends ChatResponseCallback {

    public ArticlesSearchCallback(SdkApiClient client, ChatCallback callback) {
        super("articlesSearch", callback, null);
    }
}
