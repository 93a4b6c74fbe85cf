package chat.api;

import android.util.Log;

import core.http.dispatch.JsonResponseCallback;

/**
 * Shared behaviour of the chat calls' callbacks: logs the outcome, then passes the response text or
 * error message on to an optional ChatCallback.
 */
public class ChatResponseCallback extends JsonResponseCallback {

    public final String name;
    public final ChatCallback callback;
    public final String url;

    public ChatResponseCallback(String name, ChatCallback callback, String url) {
        super();
        this.name = name;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onFailure(int httpCode, String errorMsg) {
        super.onFailure(httpCode, errorMsg);
        Log.i(SdkApiClient.getTag(), name + " url =" + url + ",    errorNo=" + httpCode + ",  errorMsg =" + errorMsg);
        if (callback != null)
            callback.onFail(errorMsg);
    }

    @Override
    public void onSuccess(String respText) {
        super.onSuccess(respText);
        if (ApiConstants.DEBUG) {
            Log.i(SdkApiClient.getTag(), name + " response_message =" + respText);
        }
        if (callback != null)
            callback.onSuccess(respText);
    }
}
