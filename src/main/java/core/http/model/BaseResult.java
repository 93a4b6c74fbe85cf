/*
 * Base for response models whose code and message are stored as raw objects and converted through
 * SignUtil only when read.
 */
package core.http.model;

import core.http.util.SignUtil;

public class BaseResult {
    private Object code;
    private Object message;

    public int getCode() {
        return SignUtil.toInt(code);
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public String getMessage() {
        return SignUtil.toStr(message);
    }

    public void setMessage(Object message) {
        this.message = message;
    }

}
