package core.http.dispatch;

/**
 * Hears the outcome of one request, on the main thread: the reply text, or the HTTP status (-1
 * when no reply came) and an error message.
 */
public class JsonResponseCallback {

    /**
     * Empty defaults, so a subclass overrides only the outcomes it needs.
     */
    public void onSuccess(String respText) {
    }

    public void onFailure(int httpCode, String errorMsg) {
    }
}
