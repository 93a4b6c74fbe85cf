// Stand-in for Mobrain's (GroMore's) callback for its loaded settings config. Not the real SDK.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
