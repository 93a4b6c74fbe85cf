/*
 * Pair whose key is read as a String and whose value is read as an int, both through SignUtil.
 */
package core.http.model;

import core.http.util.SignUtil;

/**
 * 数据键值对象
 */
public class KeyValue {
    public Object key;
    public Object value;

    public String getKey() {
        return SignUtil.toStr(key);
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public int getValue() {
        return SignUtil.toInt(value);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
