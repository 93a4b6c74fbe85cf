/*
 * Model for a named, titled group whose items list is returned as stored. The nested GroupItem
 * carries a title, a type and an ItemPayload detail, and ItemPayload wraps a single value. String
 * getters on all three levels go through SignUtil.toStr, while the setters accept any Object.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

/**
 * 联系人分组
 */
public class ContactGroup {
    public Object name;
    public Object title;
    /**
     * Raw list with no declared element type, so callers cast each element themselves.
     */
    public List items;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public String getName() {
        return SignUtil.toStr(name);
    }

    public void setName(Object name) {
        this.name = name;
    }

    public String getTitle() {
        return SignUtil.toStr(title);
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public static class GroupItem {
        public Object title;
        public Object type;
        public ItemPayload detail;

        /**
         * Returns the nested payload object itself, which is null if setDetail was never called.
         */
        public ItemPayload getDetail() {
            return detail;
        }

        public void setDetail(ItemPayload detail) {
            this.detail = detail;
        }

        public String getTitle() {
            return SignUtil.toStr(title);
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public String getType() {
            return SignUtil.toStr(type);
        }

        public static class ItemPayload {
            public Object value;

            public String getValue() {
                return SignUtil.toStr(value);
            }

            public void setValue(Object value) {
                this.value = value;
            }
        }
    }
}
