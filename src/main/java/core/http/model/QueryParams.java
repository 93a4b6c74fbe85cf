/*
 * Holds a page index, a keyword, sort and order values and a tag list. pageIndex is read as an int
 * and the other scalars as Strings through SignUtil, while tags is returned as stored.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

public class QueryParams {
    public Object pageIndex;
    public Object keyword;
    public Object sortBy;
    public Object orderBy;
    public List tags;

    /**
     * Converted to int on each call; the stored object is not replaced.
     */
    public int getPageIndex() {
        return SignUtil.toInt(pageIndex);
    }

    public void setPageIndex(Object pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getKeyword() {
        return SignUtil.toStr(keyword);
    }

    public void setKeyword(Object keyword) {
        this.keyword = keyword;
    }

    public List getTags() {
        return tags;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }

    public String getSortBy() {
        return SignUtil.toStr(sortBy);
    }

    public void setSortBy(Object sortBy) {
        this.sortBy = sortBy;
    }

    public String getOrderBy() {
        return SignUtil.toStr(orderBy);
    }

    public void setOrderBy(Object orderBy) {
        this.orderBy = orderBy;
    }

}
