/*
 * Receives the outcome of a chat request: the response text on success, or an error message.
 */
package chat.api;

public interface ChatCallback {
    void onSuccess(String respText);
    void onFail(String errorMsg);
}
