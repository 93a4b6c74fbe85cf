package core.http.dispatch;

import java.util.Map;

import udesk.core.http.UdeskHttpException;

/**
 * Holds either a parsed result or an error, never both; isSuccess tells them apart.
 */
public class ParsedResponse {

  /**
   * Returns a success response containing result and cache entry.
   */
  public static ParsedResponse fromSuccess(Object result, Map headers,
                                              Cache.Entry cacheEntry) {
    // A null cache entry here means the dispatcher will not cache the response.
    return new ParsedResponse(result, headers, cacheEntry);
  }

  /**
   * Returns a failed response containing the given error.
   */
  public static ParsedResponse fromError(UdeskHttpException error) {
    return new ParsedResponse(error);
  }

  /** 解析后的数据对象 */
  public final Object result;

  /** Cache metadata for this response, or null in the case of error. */
  public final Cache.Entry cacheEntry;

  /** Detailed error information, or null in the case of success. */
  public final UdeskHttpException error;
  
  /**
   * 响应头
   */
  public final Map headers;

  /**
   * Success form: error is always null, so isSuccess returns true.
   */
  public ParsedResponse(Object result, Map headers, Cache.Entry cacheEntry) {
    this.result = result;
    this.cacheEntry = cacheEntry;
    this.error = null;
    this.headers = headers;
  }

  /**
   * Error form: result, headers and cache entry are all null, so callers must check isSuccess
   * before reading them.
   */
  public ParsedResponse(UdeskHttpException error) {
    this.result = null;
    this.cacheEntry = null;
    this.headers = null;
    this.error = error;
  }

  /**
   * Returns whether this response is considered successful.
   */
  public boolean isSuccess() {
    // Success depends only on the error field; a null result can still count as success.
    return error == null;
  }
}
