/*
 * A mutable holder for a response's status code, body text and header map. toString formats the
 * headers through HeaderFormatter.
 */
package c.i.a.a.network;

import privacy.policy.sdk.core.util.HeaderFormatter;

import java.util.List;
import java.util.Map;

public final class ResponseData {

  public int retCode;

  public String retResp;

  public Map<String, List<String>> headerFields;

  public ResponseData() {
  }

  public static ResponseData create() {
    return new ResponseData();
  }

  @Override public String toString() {
    return "ResponseData{" + "retCode='" + retCode + '\'' + ", retResp='" + retResp + '\'' + ", "
        + "headerFields='" + HeaderFormatter.formatHeaders(headerFields) + '\'' + '}';
  }
}
