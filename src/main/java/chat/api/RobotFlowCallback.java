/*
 * Forwards the result of a robot-flow HTTP request to an optional ChatCallback after logging it.
 * Failures are always logged with the URL and HTTP code, while the response text is logged only
 * when ApiConstants.DEBUG is set. The base handler runs first on both paths.
 */
package chat.api;

import android.util.Log;

import core.http.dispatch.JsonResponseCallback;

public class RobotFlowCallback extends JsonResponseCallback {

    public final SdkApiClient client;
    public final ChatCallback callback;
    public final String url;

    public RobotFlowCallback(SdkApiClient client, ChatCallback callback, String url) {
        super();
        this.client = client;
        this.callback=callback;
        this.url=url;
    }

    @Override
    public void onFailure(int httpCode, String errorMsg) {
        super.onFailure(httpCode,errorMsg);
        Log.i(SdkApiClient.getTag(), "robotflow url =" + url+",    errorNo=" + httpCode + ",  errorMsg =" + errorMsg);

        if (ApiConstants.DEBUG) {
            Log.i(SdkApiClient.getTag(), "robotflow response_message =" + errorMsg);
        }
        // The caller receives only the message; the HTTP code goes no further than the log.
        if (callback != null)
            callback.onFail(errorMsg);
    }

    @Override
    public void onSuccess(String respText) {
        super.onSuccess(respText);
        if (ApiConstants.DEBUG) {
            Log.i(SdkApiClient.getTag(), "robotflow response_message =" + respText);
        }
        if (callback != null)
            callback.onSuccess(respText);
    }
}
