/*
 * Mutable model of a batch with a tag and an item list, plus a nested item type holding a key, a
 * tag and a Message.
 */
package core.http.model;

import java.util.List;

public class Batch {
    public Object tag;
    public List items;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Has setters only; its fields are public and are read directly.
     */
    public static class BatchItem {
        public Object key;
        public Object tag;
        public Message message;

        public void setKey(Object key) {
            this.key = key;
        }

        public void setMessage(Message message) {
            this.message = message;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
