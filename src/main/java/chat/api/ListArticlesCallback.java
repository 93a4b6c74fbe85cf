package chat.api;

/**
 * Passes the listArticles response text or error message on to an optional ChatCallback.
 */
public class ListArticlesCallback extends ChatResponseCallback {

    public ListArticlesCallback(SdkApiClient client, ChatCallback callback) {
        super("listArticles", callback, null);
    }
}
