/*
 * Labelled, indexed value: index is read as an int and label as a String via SignUtil, while value
 * is returned unconverted.
 */
package core.http.model;

import core.http.util.SignUtil;

public class ItemInfo {
    public Object label;
    public Object index;
    public Object value;

    
	public int getIndex() {
		return SignUtil.toInt(index);
	}

	public void setIndex(Object index) {
		this.index = index;
	}

	/**
	 * No conversion: callers get the stored object.
	 */
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getLabel() {
		return SignUtil.toStr(label);
	}

	public void setLabel(Object label) {
		this.label = label;
	}

}
