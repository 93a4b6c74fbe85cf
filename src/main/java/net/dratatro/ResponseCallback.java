/*
 * Result hook for HttpTask: body text on status 200, otherwise the status code or -1.
 */
package net.dratatro;

public interface ResponseCallback {

    void onSuccess(String result);
    void onFail(int code);
}
