/*
 * BaseResult extended with a page of items, a total, a page number, Person info, and status, data,
 * footer and extra values. total and page convert to int through SignUtil on read, while data,
 * extra, info and items come back as stored.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

public class PagedResult extends BaseResult {
    /**
     * Status and footer have setters only and are reached through the public fields.
     */
    public Object status;
    public List items;
    public Person info;
    public Object total;
    public Object data;
    public Object page;
    public Object footer;
    public Object extra;

    public void setStatus(Object status) {
        this.status = status;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public Person getInfo() {
        return info;
    }

    public void setInfo(Person info) {
        this.info = info;
    }

    public int getTotal() {
        return SignUtil.toInt(total);
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getPage() {
        return SignUtil.toInt(page);
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setFooter(Object footer) {
        this.footer = footer;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Always returns the empty string; no field backs it.
     */
    public String getEmptyText() {
        return "";
    }
}
