/*
 * User data (name, email, avatar URL and id), stored as raw objects; the getters return Strings
 * through SignUtil.toStr.
 */
package core.http.model;

import core.http.util.SignUtil;

public class UserProfile {
    public Object name;
    /**
     * Email has a setter but no getter, so it is read only through the public field.
     */
    public Object email;
    public Object avatarUrl;
    public Object id;

    public String getName() {
        return SignUtil.toStr(name);
    }

    public void setName(Object name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return SignUtil.toStr(avatarUrl);
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public void setAvatarUrl(Object avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getId() {
        return SignUtil.toStr(id);
    }

    public void setId(Object id) {
        this.id = id;
    }
}
