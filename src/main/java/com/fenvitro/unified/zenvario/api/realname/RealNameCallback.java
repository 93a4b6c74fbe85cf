package com.fenvitro.unified.zenvario.api.realname;

import com.fenvitro.unified.zenvario.api.user.User;

/**
 * Called on the main thread when a real-name flow ends, with the user as it then stands.
 */
public interface RealNameCallback {
    void onFinish(User user);
}
