/*
 * Contact record with phone, display name and email, each kept as a raw object and turned into a
 * String by SignUtil.toStr when read.
 */
package core.http.model;

import core.http.util.SignUtil;

/**
  * 联系人
  */
public class Contact {
    /**
     * Public fields can be assigned directly, bypassing the setters.
     */
    public Object phone;
    public Object displayName;
    public Object email;

    public String getDisplayName() {
        return SignUtil.toStr(displayName);
    }

    public void setDisplayName(Object displayName) {
        this.displayName = displayName;
    }

    public String getPhone() {
        return SignUtil.toStr(phone);
    }

    public String getEmail() {
        return SignUtil.toStr(email);
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

}
