/*
 * Holds the structured fields of one content entry, such as text, url, size, name and position,
 * each stored as an Object. Getters for scalar fields convert on read through SignUtil (toStr or
 * toInt), while owner, content and items are returned unconverted, and parent and sender have
 * setters only.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

/**
  * 内容详情
  */
public class ContentDetail {
    // 结构化数据
    public Object text;
    public Object url;
    public Object owner;
    public Object size;
    public Object summary;
    public Object name;
    public Object sender;
    public Object content;
    public Object parent;
    public Object position;
    public Object tag;

    public List items;

    public String getText() {
        return SignUtil.toStr(text);
    }

    public void setText(Object text) {
        this.text = text;
    }

    public String getUrl() {
        return SignUtil.toStr(url);
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    /**
     * Size is read as an int through SignUtil.toInt, whatever type was stored.
     */
    public int getSize() {
        return SignUtil.toInt(size);
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public String getName() {
        return SignUtil.toStr(name);
    }

    public void setName(Object name) {
        this.name = name;
    }

    /**
     * Returned as the raw object with no conversion, unlike the String getters.
     */
    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public String getTag() {
        return SignUtil.toStr(tag);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Always returns the empty string; no field backs it.
     */
    public String getPlaceholder() {
        return "";
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * Position is converted to int on each read, not cached.
     */
    public int getPosition() {
        return SignUtil.toInt(position);
    }

    public void setPosition(Object position) {
        this.position = position;
    }

    public String getSummary() {
        return SignUtil.toStr(summary);
    }

    public void setSummary(Object summary) {
        this.summary = summary;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }
}
