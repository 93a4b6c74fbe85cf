/*
 * Named flag with enabled and visible values stored as raw objects; the is-getters turn them into
 * booleans through SignUtil.toBool on each read.
 */
package core.http.model;

import core.http.util.SignUtil;

public class FlagState {
    public Object name;
    public Object enabled;
    public Object visible;

    public boolean isEnabled() {
        return SignUtil.toBool(enabled);
    }

    public void setEnabled(Object enabled) {
        this.enabled = enabled;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public boolean isVisible() {
        return SignUtil.toBool(visible);
    }

    public void setVisible(Object visible) {
        this.visible = visible;
    }
}
