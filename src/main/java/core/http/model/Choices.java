/*
 * Model for a named, labelled group of options with a count; the raw Object fields are converted
 * to int or String by SignUtil on read, while items is returned as stored.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

public class Choices {
    public Object name;
    public Object label;
    public Object count;
    /**
     * Raw list; getItems returns this same reference, not a copy.
     */
    public List items;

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

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setLabel(Object label) {
        this.label = label;
    }

    /**
     * A single key and text pair; only text has a converting getter.
     */
    public static class Option {
        public Object key;
        public Object text;

        public String getText() {
            return SignUtil.toStr(text);
        }

        public void setText(Object text) {
            this.text = text;
        }

        public void setKey(Object key) {
            this.key = key;
        }
    }
}
