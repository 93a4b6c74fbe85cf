/*
 * Message model made of a type plus a MessageBody detail. The body holds content, url, name,
 * avatar and an item list, and nests ButtonOptions, which describe one button by caption, id, hint
 * and enabled and visible flags. Scalar getters at every level convert the stored Object through
 * SignUtil (toStr or toBool) each time they are called, while the lists and nested objects are
 * returned as stored.
 */
package core.http.model;

import java.util.List;

import core.http.util.SignUtil;

public class Message {
    public Object type;
    /**
     * Null until setDetail is called; getDetail returns it as is.
     */
    public MessageBody detail;

    public MessageBody getDetail() {
        return detail;
    }

    public void setDetail(MessageBody detail) {
        this.detail = detail;
    }

    public void setType(Object type) {
        this.type = type;
    }

    /**
     * Converts the stored type on every call rather than once when it is set.
     */
    public String getType() {
        return SignUtil.toStr(type);
    }

    public static class MessageBody {
        public Object content;
        public Object url;
        public Object name;
        public Object avatar;
        /**
         * Raw list, returned by getItems as the same reference.
         */
        public List items;

        public String getAvatar() {
            return SignUtil.toStr(avatar);
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return SignUtil.toStr(name);
        }

        public void setName(Object name) {
            this.name = name;
        }

        public String getContent() {
            return SignUtil.toStr(content);
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public List getItems() {
            return items;
        }

        public void setItems(List items) {
            this.items = items;
        }

        public String getUrl() {
            return SignUtil.toStr(url);
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        /**
         * Flags are read as booleans through SignUtil.toBool; caption, hint and id are read as
         * Strings.
         */
        public static class ButtonOptions {
            public Object caption;
            public Object enabled;
            public Object visible;
            public Object id;
            public Object hint;

            /**
             * Visibility and enabled state are independent fields; neither getter consults the
             * other.
             */
            public boolean isVisible() {
                return SignUtil.toBool(visible);
            }

            public void setVisible(Object visible) {
                this.visible = visible;
            }

            public void setCaption(Object caption) {
                this.caption = caption;
            }

            public String getCaption() {
                return SignUtil.toStr(caption);
            }

            public boolean isEnabled() {
                return SignUtil.toBool(enabled);
            }

            public void setEnabled(Object enabled) {
                this.enabled = enabled;
            }

            public String getHint() {
                return SignUtil.toStr(hint);
            }

            public void setHint(Object hint) {
                this.hint = hint;
            }

            public String getId() {
                return SignUtil.toStr(id);
            }

            public void setId(Object id) {
                this.id = id;
            }
        }
    }
}
