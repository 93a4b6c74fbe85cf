/*
 * BaseResult plus an item list and a payload; the payload is read back as a String via
 * SignUtil.toStr.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

/**
 * 服务器直接返回简单的数组结构
 *
 */
public class ListResult extends BaseResult {
    public List items;
    public Object payload;

    /**
     * Returns the stored list itself.
     */
    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public String getPayloadText() {
        return SignUtil.toStr(payload);
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
