package chat.api;

/**
 * Passes the upload response text or error message on to an optional ChatCallback.
 */
public class UploadCallback extends ChatResponseCallback {

    public UploadCallback(SdkApiClient client, ChatCallback callback) {
        super("upload", callback, null);
    }
}
