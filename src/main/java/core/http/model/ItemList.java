/*
 * Named list of items with a count and a description; count converts to int and name to String on
 * read, and items is returned as stored.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

public class ItemList {
    public List items;
    /**
     * Stored separately from items, so it need not equal items.size().
     */
    public Object count;
    public Object name;
    public Object description;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return SignUtil.toInt(count);
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public String getName() {
        return SignUtil.toStr(name);
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setDescription(Object description) {
        this.description = description;
    }
}
