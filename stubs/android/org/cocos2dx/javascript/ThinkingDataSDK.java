/*
 * Stand-in for the ThinkingData analytics SDK's init (no registry serves it): records the init.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

public final class ThinkingDataSDK {
    private static Context initedWith;

    private ThinkingDataSDK() {
    }

    public static void initSDK(Context context) {
        initedWith = context.getApplicationContext();
        Log.d("ThinkingDataSDK", "initSDK");
    }

    public static boolean isInited() {
        return initedWith != null;
    }
}
