/*
 * Reads one HTTP reply and reports it to a ResponseCallback. Only status 200 counts as success;
 * the body is unzipped first when Content-Encoding is gzip and then decoded as UTF-8. The
 * do-while(false) block lets each failed check break out to a single onFail call.
 * RequestDispatcher reads the method field to choose GET or POST.
 */
package net.dratatro;

import android.text.TextUtils;

import ads.gdt.ReflectUtil;

import com.fodlab.probe.net.HttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class HttpTask implements HttpRequest.Handler {

    public final String url;
    public final String body;
    public final Map headers;
    public final HttpRequest.Handler.Method method;
    public final int timeout;
    public final ResponseCallback callback;

    public HttpTask(HttpRequest.Handler.Method method, final String url, final String body, final Map headers, final int timeout, final ResponseCallback callback) {
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.method = method;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    public final void handleResponse(HttpURLConnection response, boolean status) {
        InputStream in = null;
        // Stays -1 when there is no connection or the status cannot be read. Otherwise it holds
        // the status, so a 204 reply reports onFail(204).
        int errorCode = -1;
        do {
            if (response == null) {
                break;
            }
            try {
                errorCode = response.getResponseCode();
            } catch (Error | Exception e) {
                e.printStackTrace();
                break;
            }
            if (errorCode != 200) {
                break;
            }
            // A stream that could not be opened is still handed on to the reader as null
            try {
                in = response.getInputStream();
                if (in != null) {
                    final String encoding = response.getContentEncoding();
                    // TextUtils.equals is case-sensitive, so only the exact value gzip triggers
                    // decompression.
                    if (encoding != null && TextUtils.equals(encoding, "gzip")) {
                        in = new GZIPInputStream(in);
                    }
                }
            } catch (Error e) {
                e.printStackTrace();
                in = null;
            } catch (Exception e) {
                e.printStackTrace();
                in = null;
            }
            // Reaching this point means the status was 200, so a read failure reports onFail(200).
            // onSuccess also runs inside this try, so if it throws, onFail(200) follows after
            // onSuccess has already been called.
            try {
                String str = ReflectUtil.readStream(in, Charset.forName("utf-8"));
                if (callback != null) {
                    callback.onSuccess(str);
                }
                // Returning here skips the shared onFail call below the loop.
                return;
            } catch (Error | Exception e) {
                e.printStackTrace();
            }
        } while (false);
        if (callback != null) {
            callback.onFail(errorCode);
        }
    }
}
