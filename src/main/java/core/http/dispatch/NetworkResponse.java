/*
 * Holds one HTTP result in final fields: status code, body bytes, headers and a not-modified flag;
 * the two-argument constructor fills in the status and flag itself.
 */
package core.http.dispatch;

import java.net.HttpURLConnection;
import java.util.Map;

public class NetworkResponse {
    /**
     * 响应码
     */
    public final int statusCode;

    /**
     * 响应内容
     */
    public final byte[] data;

    /**
     * 服务器标识本地资源没有修改，本地缓存可直接去数据显示
     */
    public final boolean notModified;

    /**
     * 响应头
     */
    public final Map headers;

    public NetworkResponse(
            int statusCode, byte[] data, Map headers,
            boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public NetworkResponse(byte[] data, Map headers) {
        // Defaults to HTTP_OK (200) with notModified false.
        this(HttpURLConnection.HTTP_OK, data, headers, false);
    }

}
