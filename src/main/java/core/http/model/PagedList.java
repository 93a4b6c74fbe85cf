/*
 * Titled list with a count; title is read as a String and count as an int through SignUtil, and
 * items is returned as stored.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

public class PagedList {
    public Object title;
    /**
     * Independent of items; it is not derived from the list size.
     */
    public Object count;
    public List items;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public String getTitle() {
        return SignUtil.toStr(title);
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public int getCount() {
        return SignUtil.toInt(count);
    }

    public void setCount(Object count) {
        this.count = count;
    }
}
