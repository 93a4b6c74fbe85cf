/*
 * BaseResult carrying a list of items, with a nested TypedValue holding an id, a name and a type.
 */
package core.http.model;

import java.util.List;

/**
 * 包装列表结构
 */
public class ListWrapper extends BaseResult {
    public List items;

    /**
     * Same reference as was set; null if setItems was never called.
     */
    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * All three getters return the raw stored objects with no conversion, unlike the
     * SignUtil-based getters elsewhere.
     */
    public static class TypedValue {
        public Object id;
        public Object name;
        public Object type;

        public Object getName() {
            return name;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Object getType() {
            return type;
        }

    }
}
