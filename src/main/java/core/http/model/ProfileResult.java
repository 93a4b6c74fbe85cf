/*
 * BaseResult extended with an id, a key, a title and an ArticleInfo detail. The nested ArticleInfo
 * holds article metadata such as author, category, date, url, cover, description, tags, level,
 * summary and id. Most of its getters convert through SignUtil.toStr, while extra is returned raw
 * and level has only a setter. The outer id and key likewise have setters only.
 */
package core.http.model;

import core.http.util.SignUtil;

public class ProfileResult extends BaseResult {
    public Object id;
    public Object key;
    /**
     * Nested detail object; getDetail returns it as set, possibly null.
     */
    public ArticleInfo detail;
    public Object title;

    public void setId(Object id) {
        this.id = id;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    /**
     * Outer title, separate from the title inside ArticleInfo.
     */
    public String getTitle() {
        return SignUtil.toStr(title);
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public ArticleInfo getDetail() {
        return detail;
    }

    public void setDetail(ArticleInfo detail) {
        this.detail = detail;
    }

    /**
     * All fields are raw Objects, so any value type can be assigned; conversion happens only when
     * a getter is called.
     */
    public static class ArticleInfo {
        public Object author;
        public Object title;
        public Object category;
        public Object date;
        public Object url;
        public Object cover;
        public Object description;
        public Object extra;
        public Object tags;
        public Object level;
        public Object summary;
        public Object id;

        public String getAuthor() {
            return SignUtil.toStr(author);
        }

        public void setAuthor(Object author) {
            this.author = author;
        }

        public String getTitle() {
            return SignUtil.toStr(title);
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public String getCategory() {
            return SignUtil.toStr(category);
        }

        public void setCategory(Object category) {
            this.category = category;
        }

        /**
         * Date is returned as a String via toStr, not parsed into a date type.
         */
        public String getDate() {
            return SignUtil.toStr(date);
        }

        public void setDate(Object date) {
            this.date = date;
        }

        public String getUrl() {
            return SignUtil.toStr(url);
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        public String getCover() {
            return SignUtil.toStr(cover);
        }

        public void setCover(Object cover) {
            this.cover = cover;
        }

        public String getDescription() {
            return SignUtil.toStr(description);
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        /**
         * Returned unconverted, unlike the other getters of this class.
         */
        public Object getExtra() {
            return extra;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        /**
         * Tags are read as one String through toStr, not split into a list.
         */
        public String getTags() {
            return SignUtil.toStr(tags);
        }

        public void setTags(Object tags) {
            this.tags = tags;
        }

        public void setLevel(Object level) {
            this.level = level;
        }

        public void setId(Object id) {
            this.id = id;
        }

        /**
         * Inner id, distinct from the outer id, read as a String.
         */
        public String getId() {
            return SignUtil.toStr(id);
        }

        public String getSummary() {
            return SignUtil.toStr(summary);
        }

        public void setSummary(Object summary) {
            this.summary = summary;
        }
    }
}
