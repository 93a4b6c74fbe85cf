/*
 * Display entry with title, name, description and subtitle, all stored as raw objects and read
 * back as Strings through SignUtil.toStr.
 */
package core.http.model;

import core.http.util.SignUtil;

public class ListItem {
    /**
     * Fields are public, so values can also be set or read without the accessors, skipping the
     * String conversion.
     */
    public Object title;
    public Object name;
    public Object description;
    public Object subtitle;

    public void setTitle(Object title) {
        this.title = title;
    }

    public void setSubtitle(Object subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return SignUtil.toStr(subtitle);
    }

    public String getDescription() {
        return SignUtil.toStr(description);
    }

    public void setName(Object name) {
        this.name = name;
    }

    public String getTitle() {
        return SignUtil.toStr(title);
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public String getName() {
        return SignUtil.toStr(name);
    }
}
